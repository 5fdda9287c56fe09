/*
 * A Handler that drives upload retries on its looper's thread, and registers a
 * NetworkChangeReceiver bound to itself when constructed. A message whose what is an op code is
 * uploaded through EventUploader, and a failed upload queues one MSG_RETRY message. Each failed
 * retry doubles currentDelay up to MAX_DELAY, and a successful one resets it to BASE_DELAY.
 * schedule() posts op messages, either at once or after SwitchHelper's interval, and does nothing
 * while a retry is pending.
 */
package com.xiaomi.onetrack.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.atomic.AtomicBoolean;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.storage.SwitchHelper;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;

/**
 * 重发调度
 * 监听网络状态变化,并对上传失败的数据按指数退避定时重试上传。
 */
public class RetryScheduler extends Handler {



    private static final String TAG = null;

    private static final int SHORT_DELAY = 5 * 1000; // 5秒
    private static final int MEDIUM_DELAY = 15 * 1000; // 15秒
    private static final int LONG_DELAY = 20 * 60 * 1000; // 20分钟

    /**
     * The value 1000 keeps the retry code apart from the op codes 0 to 2 that CheckTask posts as
     * message what values.
     */
    private  final int MSG_RETRY =  1000; // 重试消息

     // 基础延迟：10秒
    private  final int BASE_DELAY = 10 * 1000; //10秒

     // 最大延迟：20分钟
    private  final int MAX_DELAY = 20*60*1000;

     // 当前延迟时间
    private int currentDelay =  BASE_DELAY;

    //运行状态
    private AtomicBoolean running = new AtomicBoolean(false);

    //广播监听器对象
    private BroadcastReceiver receiver;


    public RetryScheduler(Looper looper) {
        super(looper);
        receiver = new NetworkChangeReceiver(this);
        registerReceiver(AppContext.getContext()); // 注册网络状态变更广播接收器
    }

    /**
     * Returns the live AtomicBoolean rather than a snapshot, so a change made through it is seen
     * by this scheduler.
     */
    public static AtomicBoolean getRunning(RetryScheduler scheduler) {
        return scheduler.running;
    }

    /**
     * 在后台线程中执行启动任务
     */
    public void start() {
        TaskExecutor.execute(new StartRunnable(this));
    }

    /**
     * 重试消息处理逻辑
     */
    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // All three switches must pass, or the message is dropped after logging their states and
        // nothing is rescheduled from here.
        if (SwitchHelper.isUploadEnabled() && SwitchHelper.isUploadAllowed() && !SwitchHelper.isUploadSuspended()) {
            int what = message.what;
            if (what == MSG_RETRY) {
                retryWithBackoff();
                return;
            }
            boolean uploaded = EventUploader.getInstance().uploadPending(what);
            Logger2.log(StringDecoder.decode(new byte[]{}, 98),
                    StringDecryptor.decode(new byte[]{}, 223) + uploaded
                    + StringDecoder.decode(new byte[]{}, 186)
                    + what);
            if (!uploaded) {
                Logger2.log(StringDecryptor.decode(new byte[]{}, 81),
                        StringDecoder.decode(new byte[]{}, 9));
                // 没有待执行的重试消息时,发送延迟的重试消息
                if (!hasMessages(MSG_RETRY)) {
                    sendEmptyMessageDelayed(MSG_RETRY, currentDelay);
                    Logger2.log(StringDecoder.decode(new byte[]{}, 115),
                            StringDecoder.decode(new byte[]{}, 205) + currentDelay);
                }
            }
            return;
        }
        Logger2.log(StringDecoder.decode(new byte[]{}, 118),
                StringDecryptor.decode(new byte[]{}, 117) + SwitchHelper.isUploadEnabled()
                + StringDecryptor.decode(new byte[]{}, 100) + SwitchHelper.isUploadAllowed()
                + StringDecoder.decode(new byte[]{}, 36) + SwitchHelper.isUploadSuspended());
    }


    /**
     * 调度指定操作的上传消息
     */
    public void schedule(int op, boolean immediately) {

        // 如果有重试消息待执行，则直接返回
        if (hasMessages(MSG_RETRY)) {
            // While a retry is pending, every request is ignored, immediate ones included.
            Logger2.log(StringDecoder.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 73) + op);
            return;
        }


        // 判断是否需要立即执行
        if (immediately) {
            // Removing first lets an immediate request replace a delayed message for the same op
            // instead of being skipped by the check below.
            removeMessages(op); // 移除已有的相同操作消息
        }
        // 如果没有指定操作的消息待执行，则发送定时任务消息
        if (!hasMessages(op)) {
            long delay = immediately ? 0 : SwitchHelper.getRetryInterval(op);
            Logger2.log(StringDecryptor.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 176) + op
                    + StringDecoder.decode(new byte[]{}, 79) + delay);
            sendDelayed(op, delay); // 发送定时任务消息
        }
    }

    /**
     * 注册网络状态变更广播接收器
     */
    private void registerReceiver(Context context) {
        if (context == null) {
            return;
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(StringDecoder.decode(new byte[]{}, 160));
            // Passing this handler makes the receiver's callbacks run on this handler's looper
            // thread, the same thread as handleMessage.
            context.registerReceiver(receiver, filter, null, this);
        } catch (Exception e) {
            Logger2.log(StringDecryptor.decode(new byte[]{}, 196),
                    StringDecoder.decode(new byte[]{}, 73) + e);
        }
    }

    /**
     * 移除同类消息后重新发送延迟消息
     */
    private void sendDelayed(int op, long delay) {
        // Removing before sending leaves at most one queued message for this op after each call.
        removeMessages(op);
        Logger2.log(StringDecoder.decode(new byte[]{}, 185),
                StringDecryptor.decode(new byte[]{}, 66) + op
                + StringDecoder.decode(new byte[]{}, 54) + delay);
        sendEmptyMessageDelayed(op, delay);
    }


    /**
     * 指数退避
     * 上传失败时延迟翻倍(不超过最大延迟)后再次重试,上传成功则重置为基础延迟。
     */
    private void retryWithBackoff() {
        // 尝试上传
        boolean successful = EventUploader.getInstance().uploadPending(2);

        //上传失败,
        if (!successful){
            // 移除之前的重试消息
            removeMessages(MSG_RETRY);
            // 指数退避
            currentDelay *= 2;
            // 不超过最大延迟
            if (currentDelay > MAX_DELAY) {
                // Starting from 10 s, repeated failures give 20, 40, 80, 160, 320 and 640 s, then
                // 1280 s is capped to 1200 s, so every later failure waits 20 minutes.
                currentDelay = MAX_DELAY;
            }

            // 发送延迟的重试消息
            Logger2.log(StringDecoder.decode(new byte[]{}, 183), StringDecoder.decode(new byte[]{}, 136) + currentDelay);
            // A failed retry queues the next one itself, so retrying continues until the op 2
            // upload succeeds. After a success no retry is queued until handleMessage sees another
            // failure.
            sendEmptyMessageDelayed(MSG_RETRY, currentDelay);
        }else {
            // 上传成功则重置延迟为基础延迟
            currentDelay = BASE_DELAY;
            Logger2.log(StringDecoder.decode(new byte[]{}, 2), StringDecryptor.decode(new byte[]{}, 117));
        }


    }

}
