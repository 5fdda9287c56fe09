package app.dialog;

import android.content.Context;
import android.content.SharedPreferences;

/** Remembers the account last registered or whose password was reset, for the next login. */
public class AccountStore {

    private final SharedPreferences prefs;

    public AccountStore(Context context) {
        prefs = context.getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    /** After a registration. */
    public void save(String account) {
        prefs.edit().putString("account", account).apply();
    }

    /** After a password reset. */
    public void apply(String account) {
        save(account);
    }
}
