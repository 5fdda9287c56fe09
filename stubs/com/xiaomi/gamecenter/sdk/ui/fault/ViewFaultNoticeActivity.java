/*
 * Stand-in for the game-platform SDK's fault-notice screen (not part of this project): it shows the fault notice
 * (title and text) its intent holds, and "Close" closes it.
 */
package com.xiaomi.gamecenter.sdk.ui.fault;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.protocol.login.FaultInfo;

import java.io.Serializable;

public class ViewFaultNoticeActivity extends Activity {

    /** Where the intent holds the notice. */
    public static final String EXTRA_FAULT_INFO = "faultInfo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable extra = getIntent().getSerializableExtra(EXTRA_FAULT_INFO);
        FaultInfo notice = extra instanceof FaultInfo ? (FaultInfo) extra : null;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        TextView content = new TextView(this);
        if (notice != null) {
            title.setText(notice.getTitle());
            content.setText(notice.getContent());
        }
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> finish());
        layout.addView(title);
        layout.addView(content);
        layout.addView(close);
        setContentView(layout);
    }
}
