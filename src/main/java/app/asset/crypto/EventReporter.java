/*
 * Sends two kinds of analytics events through the shared ReportClient.instance, and each method
 * does nothing when that instance is null. One builds a new two-entry map holding the source and a
 * 0/1 flag taken from AppLogger.hasAd. The other adds the source to a map the caller supplies
 * before sending it.
 */
package app.asset.crypto;

import android.content.Context;

import com.ads.AppLogger;

import java.util.HashMap;

import app.asset.crypto.core.report.ReportClient;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

public class EventReporter {
    public static void reportIsHasAdEvent(Context context, String source) {
        int isHasAd = AppLogger.hasAd(source) ? 1 : 0;
        if (ReportClient.instance != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecryptor.decode(new byte[]{}, 235), source);
            params.put(StringDecoder.decode(new byte[]{}, 140), "" + isHasAd);
            ReportClient.instance.reportEvent(context, StringDecryptor.decode(new byte[]{}, 106), params);
        }
    }

    public static void reportX2Data(Context context, String source, HashMap<String, String> data) {
        if (ReportClient.instance != null) {
            // The caller's map is changed in place, so the added source entry is still there after
            // the call.
            data.put(StringDecoder.decode(new byte[]{}, 102), source);
            ReportClient.instance.reportEvent(context, StringDecryptor.decode(new byte[]{}, 31), data);
        }
    }
}
