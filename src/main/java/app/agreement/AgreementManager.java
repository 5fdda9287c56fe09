/*
 * Keeps whether the user agreed in a private SharedPreferences file, behind one process-wide
 * instance built from the application context so that no activity is held. save writes true, and
 * clear removes the key so that isAgreed falls back to false. callback is a public slot for the
 * agree and close events; this class never calls it itself.
 */
package app.agreement;

import android.content.Context;
import android.content.SharedPreferences;

/** The user's agreement to the terms and privacy policy, kept in SharedPreferences. */
public class AgreementManager {

    public interface Callback {
        void onAgree();

        void onClose();
    }

    private static final String PREFS = "agreement";
    private static final String KEY_AGREED = "agreed";
    private static AgreementManager instance;

    private final SharedPreferences prefs;
    public Callback callback;

    private AgreementManager(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized AgreementManager get(Context context) {
        if (instance == null) {
            instance = new AgreementManager(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isAgreed() {
        return prefs.getBoolean(KEY_AGREED, false);
    }

    public void save() {
        prefs.edit().putBoolean(KEY_AGREED, true).apply();
    }

    public void clear() {
        prefs.edit().remove(KEY_AGREED).apply();
    }
}
