/*
 * Stand-in for the game-platform SDK's real-name verification screen (not part of this project). For the account its
 * intent names, it first tells the anti-addiction SDK what the platform's server knows (VerifyIdReportTask) and
 * closes when the account is verified; else it asks for the real name and ID number: "Verify" sends them to the
 * server and tells the anti-addiction SDK again, "Later" closes the screen (the account stays unverified).
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.protocol.ServerRequest;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.utils.AccountType;

import org.json.JSONException;
import org.json.JSONObject;

public class MiVerifyActivity extends Activity {

    public static final String EXTRA_SESSION = "session";
    public static final String EXTRA_UID = "uid";
    public static final String EXTRA_USER_NAME = "userName";
    public static final String EXTRA_ACCOUNT_TYPE = "accountType";

    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(this);
        status.setText("Real-name verification");
        EditText realName = new EditText(this);
        realName.setHint("Real name");
        realName.setOnFocusChangeListener(new FocusChangeLogger(this));
        EditText idNo = new EditText(this);
        idNo.setHint("ID number");
        idNo.setOnFocusChangeListener(new FocusChangeLogger(this));
        Button verify = new Button(this);
        verify.setText("Verify");
        verify.setOnClickListener(v -> submit(realName.getText().toString(), idNo.getText().toString()));
        Button later = new Button(this);
        later.setText("Later");
        later.setOnClickListener(v -> finish());
        layout.addView(status);
        layout.addView(realName);
        layout.addView(idNo);
        layout.addView(verify);
        layout.addView(later);
        setContentView(layout);
        report();
    }

    /** Tells the anti-addiction SDK the account's state; closes once it is verified. */
    private void report() {
        AppExecutors.getInstance().backgroundExecutor().execute(() -> {
            new VerifyIdReportTask(this).run();
            UserInfo user = MiAntiSDK.getUserInfo();
            if (user != null && user.isVerified() && getUid(this).equals(user.getUid())) {
                runOnUiThread(this::finish);
            }
        });
    }

    private void submit(String realName, String idNo) {
        AppExecutors.getInstance().backgroundExecutor().execute(() -> {
            JSONObject answer;
            try {
                answer = ServerRequest.postJson("/verifyid/submit", new JSONObject().put("uid", getUid(this))
                        .put("session", getSession(this)).put("realName", realName).put("idNo", idNo));
            } catch (JSONException e) {
                answer = null;
            }
            if (answer != null && answer.optInt("code") == 200) {
                report();
            } else {
                String message = answer == null ? "Cannot reach the server" : answer.optString("msg");
                runOnUiThread(() -> status.setText(message));
            }
        });
    }

    public static String getSession(MiVerifyActivity activity) {
        return activity.getIntent().getStringExtra(EXTRA_SESSION);
    }

    public static String getUid(MiVerifyActivity activity) {
        return activity.getIntent().getStringExtra(EXTRA_UID);
    }

    public static String getUserName(MiVerifyActivity activity) {
        return activity.getIntent().getStringExtra(EXTRA_USER_NAME);
    }

    public static AccountType getAccountType(MiVerifyActivity activity) {
        return (AccountType) activity.getIntent().getSerializableExtra(EXTRA_ACCOUNT_TYPE);
    }
}
