/*
 * Stand-in for the game-platform SDK's own login screen (a sign-in screen, not part of this project): "Log in"
 * signs in the platform service stand-in's local account, "Cancel" (or back) gives up (-12); either way the
 * result goes back to the action that started the screen.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import platformservice.PlatformService;

public class LoginActivity extends Activity {

    /** Where the result's extras hold the account. */
    public static final String EXTRA_ACCOUNT = "account";
    public static final int CANCELLED = -12;

    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Platform account");
        Button login = new Button(this);
        login.setText("Log in");
        login.setOnClickListener(v -> {
            Bundle extras = new Bundle();
            extras.putParcelable(EXTRA_ACCOUNT, PlatformService.localAccount());
            answer(0, extras);
        });
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> answer(CANCELLED, null));
        layout.addView(title);
        layout.addView(login);
        layout.addView(cancel);
        setContentView(layout);
    }

    @Override
    protected void onDestroy() {
        answer(CANCELLED, null);
        super.onDestroy();
    }

    private void answer(int resultCode, Bundle extras) {
        if (!answered) {
            answered = true;
            ActionTransferUtils.finishAction(getIntent().getIntExtra(ActionTransferUtils.EXTRA_ACTION_ID, 0),
                    resultCode, extras);
            finish();
        }
    }
}
