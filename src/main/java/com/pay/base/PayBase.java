package com.pay.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.cache.loader.PayParams;
import app.sdk.pay.manager.PayManager;

/**
 * A pay plugin (a pay channel) of the pay manager, which makes it from the settings, hands it the app's
 * and the game activity's lifecycle, inits it when the game starts its pays and routes a pay to it by its
 * pay type. A plugin's fee info is the text of its fee-info file in the assets (none without a file name).
 */
public abstract class PayBase {

    /** Told when this plugin's pay is over. */
    public interface PayFinishListener {
        void onPayFinish(PayParams payParams);
    }

    private boolean inited;
    private String feeInfo;
    private PayFinishListener basePayFinish;

    public abstract int getPayType();

    public int getPayAttribute() {
        return -1;
    }

    /** The name of the plugin's fee-info file in the assets; none by default. */
    public String getFeeInfoFileName() {
        return null;
    }

    /** Inits the plugin; a plugin that is no pay channel stays not inited. */
    public boolean init(Context context) {
        return false;
    }

    /** Pays; a plugin that is no pay channel answers "not inited" (-2). */
    public void pay(Activity activity, PayParams payParams) {
        payParams.setResultCode(-2);
        onPayFinish(payParams);
    }

    public void attachBaseContext(Application application, Context context) {
    }

    public void onCreate(Application application) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public boolean isInited() {
        return inited;
    }

    /** Reads the fee-info file; false when it cannot be read. */
    public boolean initFeeInfo(Context context) {
        String name = getFeeInfoFileName();
        if (name == null || name.isEmpty()) {
            feeInfo = null;
            return true;
        }
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            feeInfo = new String(out.toByteArray(), StandardCharsets.UTF_8);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The fee info for the game, or null. */
    public String getFeeInfoString() {
        return feeInfo;
    }

    /** The plugin is ready: the manager tells the game. */
    public void onInitFinish() {
        inited = true;
        PayManager.getInstance().onInitPayAgentFinish(this);
    }

    public void setOnBasePayFinish(PayFinishListener listener) {
        basePayFinish = listener;
    }

    /** The pay is over: the result carries this plugin's pay type and goes to its listener and the manager. */
    public void onPayFinish(PayParams payParams) {
        payParams.applyPayInfo(this);
        if (basePayFinish != null) {
            basePayFinish.onPayFinish(payParams);
        }
        PayManager.getInstance().onPayFinish(payParams);
    }
}
