/*
 * Holds one listener in a lazily made, process-wide instance; notifyResponse logs the survey's
 * outcome and passes it to whatever listener is set at that moment, or to none.
 */
package app.deeplink.cdkey;

import com.xiaomi.onetrack.util.Logger2;

/** Tells the party that opened the survey page whether the player completed it. */
public class ResponseNotifier {

    public interface Listener {
        void onResponse(boolean completed);
    }

    private static ResponseNotifier instance;
    private Listener listener;

    public static synchronized ResponseNotifier getInstance() {
        if (instance == null) {
            instance = new ResponseNotifier();
        }
        return instance;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void notifyResponse(boolean completed) {
        Logger2.log("ResponseNotifier", "survey completed: " + completed);
        // Reads the field once, so the null check and the call use the same listener even if
        // setListener replaces it in between.
        Listener current = listener;
        if (current != null) {
            current.onResponse(completed);
        }
    }
}
