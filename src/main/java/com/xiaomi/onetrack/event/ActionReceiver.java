/*
 * Listens for two specific broadcast actions and writes one log line for each of them, with a
 * message that depends on which action arrived; any other action produces no output.
 */
package com.xiaomi.onetrack.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.Logger2;

import app.text.decode.StringDecoder;

public final class ActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(StringDecoder.襵襵欚襵聰(new byte[]{}, 72)) || action.equals(StringDecoder.襵襵欚襵聰(new byte[]{}, 91))) {
            // The message is chosen by testing the action against one decoded action string.
            String message = action.equals(StringDecoder.襵襵欚襵聰(new byte[]{}, 176)) ? StringDecoder.decode(new byte[]{}, 149) : StringDecoder.襵襵欚襵聰(new byte[]{}, 123);
            String tag = StringDecoder.襵襵欚襵聰(new byte[]{}, 114);
            Logger2.log(tag, message);
        }
    }
}
