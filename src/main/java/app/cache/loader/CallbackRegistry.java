package app.cache.loader;

import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.List;

import app.sdk.service.event.Token;

/** Keeps the login's events in the order they came and logs each as it is dispatched. */
public class CallbackRegistry {

    private static final CallbackRegistry instance = new CallbackRegistry();
    private final List<Token> tokens = new ArrayList<>();

    public static CallbackRegistry getInstance() {
        return instance;
    }

    public synchronized void addListener(Token token) {
        tokens.add(token);
    }

    public void dispatchResult(Token token) {
        Logger2.log("CallbackRegistry", token.name + " " + token.code);
    }
}
