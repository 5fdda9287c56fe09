/*
 * Reacts to a broadcast intent. For either of two recognised actions it dispatches pending events
 * through EventUploader and asks UploadScheduler for an upload; any other action does nothing.
 */
package com.xiaomi.onetrack.scheduler;

import android.content.Intent;

import app.text.decode.StringDecoder;
import com.xiaomi.onetrack.schedule.UploadScheduler;
import com.xiaomi.onetrack.util.Logger2;

public class IntentActionTask implements Runnable {
    public final SyncController controller;
    public final Intent intent;

    public IntentActionTask(SyncController controller, Intent intent) {
        this.controller = controller;
        this.intent = intent;
    }

    @Override
    public void run() {
        String intentAction = this.intent.getAction();
        if (intentAction.equals(StringDecoder.decode(new byte[]{}, 133)) || intentAction.equals(StringDecoder.decode(new byte[]{}, 19))) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 31));
            // Priority is 0 only when the action equals this string; any other accepted action
            // gets 2.
            int priority = intentAction.equals(StringDecoder.decode(new byte[]{}, 128)) ? 0 : 2;
            EventUploader.getInstance().dispatch(priority, false);
            UploadScheduler.getInstance().requestUpload();
        }
    }
}
