/*
 * requestNotices reports each fetched notice's id to the RequestListener and then calls
 * onComplete. It hands each notice not switched off to show through MainHandler. The switched-off
 * state lives in private shared preferences keyed by notice id. The NoticeListener is read only
 * when each dialog is built.
 */
package com.xiaomi.gamecenter.sdk.notice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.ServerRequest;
import com.xiaomi.gamecenter.sdk.protocol.result.NoticeConfig;
import com.xiaomi.gamecenter.sdk.ui.notice.listener.NoticeListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.asset.crypto.MainHandler;

/**
 * The platform's notices for the game: fetched from the platform's server and shown one dialog each over the
 * screen in front, unless the user has switched a notice off; what the user does is told to the notice listener.
 */
public class NoticeManager {

    private static final String PREFS = "mi_sdk_notices";
    private static final NoticeManager INSTANCE = new NoticeManager();

    /**
     * Volatile, so a listener set on one thread is seen when show runs later on another.
     */
    private volatile NoticeListener noticeListener;

    public static NoticeManager getInstance() {
        return INSTANCE;
    }

    public void setNoticeListener(NoticeListener listener) {
        this.noticeListener = listener;
    }

    /** Fetches the notices (call off the main thread) and shows them. */
    public void requestNotices(Context context, RequestListener listener) {
        try {
            JSONObject answer = ServerRequest.postJson("/notice/list", new JSONObject()
                    .put("appId", MiCommplatform.appInfo.getAppId()).put("packageName", context.getPackageName()));
            // A failed request, or an answer with no "notices" array, leaves notices null, and the
            // loop runs zero times.
            JSONArray notices = answer == null ? null : answer.optJSONArray("notices");
            SharedPreferences switchedOff = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            for (int i = 0; notices != null && i < notices.length(); i++) {
                NoticeConfig notice = new NoticeConfig(notices.getJSONObject(i));
                // Every notice's id is reported, switched off or not; only those still on get a
                // dialog.
                listener.onResult(notice.getId());
                if (!switchedOff.getBoolean(notice.getId(), false)) {
                    MainHandler.post(() -> show(notice, switchedOff));
                }
            }
        } catch (JSONException e) {
            // A malformed entry ends the loop there. Notices already posted still show; later ones
            // are skipped.
            Logger.e(MiCommplatform.TAG, "notices: " + e);
        }
        // Reached after success and after a JSON error alike.
        listener.onComplete();
    }

    /** One notice's dialog: its text, a "don't show again" switch, details and OK. */
    private void show(NoticeConfig notice, SharedPreferences switchedOff) {
        Activity activity = MiAntiSDK.getActivity();
        NoticeListener listener = noticeListener;
        // With no front activity or no listener at that moment, the notice is dropped and not
        // retried.
        if (activity == null || listener == null) {
            return;
        }
        TextView content = new TextView(activity);
        content.setText(notice.getContent());
        content.setOnClickListener(v -> listener.onNoticeClicked(notice));
        CheckBox off = new CheckBox(activity);
        off.setText("Don't show again");
        off.setOnCheckedChangeListener((button, checked) -> {
            // Saved at once under the notice's id, so the next requestNotices skips that notice.
            switchedOff.edit().putBoolean(notice.getId(), checked).apply();
            listener.onNoticeSwitchChanged(notice, checked);
        });
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(content);
        layout.addView(off);
        new AlertDialog.Builder(activity)
                .setTitle(notice.getTitle())
                .setView(layout)
                .setPositiveButton("OK", (dialog, which) -> listener.onNoticeConfirmed(notice))
                .setNeutralButton("Details", (dialog, which) -> listener.onNoticeDetailClicked(notice))
                .setOnCancelListener(dialog -> listener.onNoticeDismissed(notice))
                .show();
        listener.onNoticeShown(notice);
        // A new CheckBox starts unchecked, so this reports false for each dialog shown.
        listener.onNoticeSwitchShown(notice, off.isChecked());
    }
}
