package com.xiaomi.gamecenter.sdk.entry;

import com.xiaomi.gamecenter.sdk.pay.PayCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** A pay call waiting for its result: the purchase and who gets the result, kept by id while it is open. */
public class CallModel {

    private static final Map<Integer, CallModel> OPEN = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int id;
    private final MiBuyInfo buyInfo;
    private final PayCallback callback;

    private CallModel(MiBuyInfo buyInfo, PayCallback callback) {
        this.id = NEXT_ID.getAndIncrement();
        this.buyInfo = buyInfo;
        this.callback = callback;
    }

    /** Opens a call. */
    public static CallModel add(MiBuyInfo buyInfo, PayCallback callback) {
        CallModel call = new CallModel(buyInfo, callback);
        OPEN.put(call.id, call);
        return call;
    }

    /** The open call of the id, or null. */
    public static CallModel get(int id) {
        return OPEN.get(id);
    }

    /** Closes a call. */
    public static void remove(CallModel call) {
        if (call != null) {
            OPEN.remove(call.id);
        }
    }

    public int getId() {
        return id;
    }

    public MiBuyInfo getBuyInfo() {
        return buyInfo;
    }

    public PayCallback getCallback() {
        return callback;
    }
}
