/*
 * Stand-in for the game-platform SDK's force-intercept screen (not part of this project): it shows the crash notice
 * the platform posted for the game, and play cannot go on past it: back does nothing, "Exit" closes the app's screens.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.protocol.result.SdkInitResult;

public class ForceInterceptActivity extends Activity {

    /** Where the intent holds the crash notice. */
    public static final String EXTRA_NOTICE = "crashNotice";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkInitResult.CrashNotice notice =
                (SdkInitResult.CrashNotice) getIntent().getSerializableExtra(EXTRA_NOTICE);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(this);
        message.setText(notice == null ? "" : notice.getMessage());
        Button exit = new Button(this);
        exit.setText("Exit");
        exit.setOnClickListener(v -> finishAffinity());
        layout.addView(message);
        layout.addView(exit);
        setContentView(layout);
    }

    @Override
    public void onBackPressed() {
    }
}
