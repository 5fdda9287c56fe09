/*
 * Keeps a running usage total in SharedPreferences and, for a requested amount, decides from a
 * cached level whether to refuse it and show a centered message dialog. initPrefs must run before
 * recordEvent, addUsage, getStoredUsed or resetIfNewMonth, because each of them reads prefs, which
 * starts out null. recordEvent zeroes the total in a new month, adds the event count, stores a
 * timestamp and then takes the count from ReportClient when one exists. checkQuota returns true
 * only when it has queued a refusal dialog.
 */
package app.cache.loader;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.xxsj.mi.R;
import com.config.PropertyReader;

import java.text.DecimalFormat;
import java.util.Calendar;

import app.asset.crypto.ScreenSizeLoader;
import app.asset.crypto.MainHandler;
import app.asset.crypto.KeyValueStore;
import com.xiaomi.onetrack.util.Logger2;
import app.core.sdk.asset.report.ReportClient;
import adbridge.core.HostState;
import app.config.loader.SplashConfig;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;
import app.sdk.pay.manager.PayManager;

public class QuotaPrompt {

    public SharedPreferences prefs = null;
    /**
     * -1 means not loaded yet; checkQuota reads it once from KeyValueStore and keeps it, so later
     * changes in the store are not picked up.
     */
    public int level = -1;

    public int getUsed() {
        return used;
    }

    public int used = 0;

    /**
     * Returns false when checking is skipped or the amount fits the limits for the level, and true
     * after posting a refusal dialog.
     */
    public boolean checkQuota(int amount) {

        String p = PropertyReader.getConfigValue(StringDecryptor.decrypt(new byte[]{}, 240));

        // The check is skipped only when the config value is missing or matches the given string
        // and SplashConfig is also disabled.
        if ((p == null || p.equalsIgnoreCase(
                StringDecryptor.decrypt(new byte[]{}, 53)
        )) &&
                !SplashConfig.getConfig().isEnabled()) {

            return false;
        }
        // When a ReportClient exists, its count replaces the local total; any Throwable is
        // swallowed, so the local total is kept.
        try {
            if (ReportClient.instance != null) {
                used = ReportClient.instance.getUsedCount();
            }
        } catch (Throwable b) {

        }
        // Integer.parseInt throws NumberFormatException if the stored value or the default is not
        // a number, and nothing here catches it.
        if (level == -1) {
            if (TextUtils.isEmpty(KeyValueStore.getString(
                    StringDecryptor.decrypt(new byte[]{}, 186), ""
            ))) {
                level = Integer.parseInt(KeyValueStore.getString(
                        StringDecoder.decrypt(new byte[]{}, 10),
                        StringDecoder.decrypt(new byte[]{}, 243)));
            } else {
                level = Integer.parseInt(KeyValueStore.getString(
                        StringDecryptor.decrypt(new byte[]{}, 28),
                        StringDecoder.decrypt(new byte[]{}, 136)));
            }
        }

        String s = StringDecoder.decrypt(new byte[]{}, 86) + used + StringDecryptor.decrypt(new byte[]{}, 55) + level;
        Logger2.log(StringDecoder.decrypt(new byte[]{}, 165), s);
        // below level 8 every request is refused; levels 8..17 get a per-call and a running limit
        String msg = "";
        // A level that is still negative after loading gets its own message instead of a limit
        // check.
        if (level < 0) {
            msg = StringDecryptor.decrypt(new byte[]{}, 221);
        } else if (level < 8) {
            msg = StringDecryptor.decrypt(new byte[]{}, 88);
        } else if (level < 16) {
            // Example: used 18000 and amount 3000 pass the per-call limit but sum to 21000, so
            // free = 2000, which is formatted as 2000 / 100.0f = 20. If used were already 25000,
            // free would be clamped to 0.
            if (amount > 5000 || used + amount > 20000) {
                int free = 20000 - used;
                if (free < 0) {
                    free = 0;
                }
                DecimalFormat df = new DecimalFormat(StringDecryptor.decrypt(new byte[]{}, 49));//构造方法的字符格式可以指定转换的格式,精确到小数点后几位
                String temp = df.format(free / 100.0f);
                msg = StringDecryptor.decrypt(new byte[]{}, 18) + temp + StringDecoder.decrypt(new byte[]{}, 180);
            } else {
                return false;
            }
        } else if (level < 18) {
            // Same flow as the band above, with the limits doubled to 10000 per call and 40000 in
            // total.
            if (amount > 10000 || used + amount > 40000) {
                int free = 40000 - used;
                if (free < 0) {
                    free = 0;
                }
                DecimalFormat df = new DecimalFormat(StringDecryptor.decrypt(new byte[]{}, 134));//构造方法的字符格式可以指定转换的格式,精确到小数点后几位
                String temp = df.format(free / 100.0f);
                msg = StringDecryptor.decrypt(new byte[]{}, 118) + temp + StringDecoder.decrypt(new byte[]{}, 212);
            } else {
                return false;
            }
        } else {
            // Levels of 18 and above are never limited.
            return false;
        }

        String finalMsg = msg;
        showDialog(finalMsg);

        return true;
    }

    public final void showDialog(String content) {
        // The dialog is built inside a Runnable posted through MainHandler, so this method returns
        // before anything is shown.
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(
                        HostState.getManager().getContext(),
                        R.style.nyn);
                dialog.setCancelable(true);
                // The back key can close the dialog, but a touch outside it cannot.
                dialog.setCanceledOnTouchOutside(false);

                Window window = dialog.getWindow();
                if (window != null) {
                    // A null window background leaves only the inflated layout's own background
                    // visible.
                    window.setBackgroundDrawable(null);

                    WindowManager.LayoutParams lp = window.getAttributes();
                    if (lp != null) {
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.gravity = Gravity.CENTER;
                    }
                    window.setAttributes(lp);
                }

                LinearLayout dialogView = (LinearLayout) LayoutInflater
                        .from(HostState.getManager().getContext()).inflate(
                                R.layout.nzx,
                                null);

                TextView tv_detail = (TextView) dialogView
                        .findViewById(R.id.tv_content);
                TextView tv_ok = (TextView) dialogView.findViewById(R.id.tv_OK);
                int width = ScreenSizeLoader.load(HostState.getManager().getContext())
                                            .getWidth();
                        // The content is four fifths of the screen width; for example, 1080 pixels
                        // gives 864.
                        dialog.setContentView(dialogView,
                                              new LinearLayout.LayoutParams(width * 4 / 5,
                                                      ViewGroup.LayoutParams.WRAP_CONTENT));

                        tv_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                            }
                        });

                        tv_detail.setText(content);

                        dialog.show();
                    }
                });


    }

    /**
     * Only events of type 0 add usage; every event still goes through the month check first.
     */
    public void recordEvent(AdBase event) {
        resetIfNewMonth();
        if (event.getType() == 0) {
            addUsage(event.getCount());
            prefs
                    .edit()
                    .putLong(StringDecoder.decrypt(new byte[]{}, 228), System.currentTimeMillis())
                    .apply();
            try {
                if (ReportClient.instance != null) {
// After the report, used is replaced by the client's count, so the local addition only holds when
// no ReportClient exists.
ReportClient.instance.reportCount(event.getCount());
used = ReportClient.instance.getUsedCount();
}
}
catch(Throwable b)
{

}
}
}

public int getStoredUsed()
{
// Returns 0 when nothing is stored under the key.
return prefs.getInt(StringDecoder.decrypt(new byte[]{}, 210), 0);
}

public void initPrefs(String name)
{
prefs = PayManager.getInstance().

getApplication().

getApplicationContext().

getSharedPreferences(name,0);
// The total is loaded first, and the month check that follows may then zero it.
used = prefs.getInt(

StringDecryptor.decrypt(new byte[]{},130),

0);
resetIfNewMonth();
}

public void addUsage(int count)
{
// Two separate edits: the first stores the new in-memory total, the second stores the previously
// stored value plus count.
used+=count;
prefs.edit().

putInt(StringDecoder.decrypt(new byte[]{}, 78), getUsed()).apply();
prefs.edit().

putInt(StringDecoder.decrypt(new byte[]{}, 97),
        getStoredUsed()+count).

apply();
}

public void resetIfNewMonth() {
    Calendar now = Calendar.getInstance();
    long current = System.currentTimeMillis();
    now.setTimeInMillis(current);
    int nowMonth = now.get(Calendar.MONTH);
    // With no stored timestamp, the default is the current time, so the months match and nothing
    // is reset.
    now.setTimeInMillis(prefs.getLong(StringDecryptor.decrypt(new byte[]{}, 181), current));
    if (nowMonth != now.get(Calendar.MONTH)) {
        prefs
                .edit()
                .putInt(StringDecoder.decrypt(new byte[]{}, 139), 0)
                .apply();
        // Only one stored int and the in-memory total are zeroed; the stored timestamp is left as
        // it is.
        used = 0;
        
    }
}

}
