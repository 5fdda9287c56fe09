/*
 * Reacts to a network change by first asking the receiver's scheduler to start, then, only when
 * the device is connected, queuing delayed upload messages for ops 0, 1 and 2. Each op waits its
 * own retry interval from SwitchHelper, and any exception is caught and logged.
 */
package com.xiaomi.onetrack.scheduler;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.storage.SwitchHelper;
import com.xiaomi.onetrack.util.Logger2;

/**
 * 网络变更时的处理任务
 */
public class CheckTask implements Runnable {

    public final NetworkChangeReceiver holder;



    public CheckTask(NetworkChangeReceiver holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.scheduler.start();
        try {
            boolean connected = NetworkUtils.isNetworkConnected();
            Logger2.log(StringDecoder.decode(new byte[]{101, 21, 121, 22, 119, 19, 71, 46, 67, 38, 84}, 48), StringDecoder.decode(new byte[]{}, 80) + connected);
            if (connected) {
                // 定时进行间隔上传
                int[] ops = new int[]{0, 1, 2};
                for (int op : ops) {
                    int delay = SwitchHelper.getRetryInterval(op);
                    // Skipping ops that already have a pending message keeps repeated network
                    // events from stacking duplicates or restarting an existing timer.
                    if (!holder.scheduler.hasMessages(op)) {
                        holder.scheduler.sendEmptyMessageDelayed(op, delay);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 195), StringDecryptor.decode(new byte[]{}, 234) + e);
        }
    }

}
