package app.callback;

import java.util.HashMap;
import java.util.Map;

/** The result of a social agent's request: a code (0 is success), a message and the request's values. */
public class Result {

    private final int code;
    private final String message;
    private final Map<String, String> values;

    public Result(int code, String message, Map<String, String> values) {
        this.code = code;
        this.message = message;
        this.values = values;
    }

    public int getCode() {
        return code;
    }

    /** Puts the code, the message and the values (if any) into the map. */
    public void fillParams(HashMap<String, String> params) {
        params.put("code", String.valueOf(code));
        params.put("msg", message);
        if (values != null) {
            params.putAll(values);
        }
    }
}
