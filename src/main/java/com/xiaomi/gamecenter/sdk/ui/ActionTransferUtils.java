package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** Starts one of the SDK's screens for an action, and hands the screen's result to the action's callback. */
public class ActionTransferUtils {

    /** The intent extra naming the action the screen serves. */
    public static final String EXTRA_ACTION_ID = "mi_action_id";

    private static final Map<Integer, ActionTransfor.ActionCallback> pending = new HashMap<>();
    private static int nextId;

    private ActionTransferUtils() {
    }

    public static void startAction(Activity activity, String classKey, ActionTransfor.DataAction action,
            ActionTransfor.ActionCallback callback, boolean newTask) {
        int id;
        synchronized (pending) {
            id = ++nextId;
            pending.put(id, callback);
        }
        Intent intent = new Intent().setClassName(activity, classKey).putExtras(action.extras)
                .putExtra(EXTRA_ACTION_ID, id);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    /** The screen of an action is done: its result goes to the action's callback, once. */
    public static void finishAction(int id, int resultCode, Bundle extras) {
        ActionTransfor.ActionCallback callback;
        synchronized (pending) {
            callback = pending.remove(id);
        }
        if (callback != null) {
            callback.onActionResult(resultCode, extras == null ? new Bundle() : extras);
        }
    }
}
