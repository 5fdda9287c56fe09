package app.sdk.service.event;

/** An event of the platform login: its name and code. */
public class Token {

    public final String name;
    public final int code;

    public Token(String name, int code) {
        this.name = name;
        this.code = code;
    }
}
