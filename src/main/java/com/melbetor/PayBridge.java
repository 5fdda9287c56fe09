/*
 * Bridges native game code and the PayManager singleton. Calls from native code arrive as static
 * methods and mostly forward to PayManager; initPay registers an agent listener that sends init
 * fee info and pay results back through the native methods. The two static listener fields are
 * shared state: each result reaches native code first and then the Java listener, if one is set.
 * UI work (show mode, toasts) is posted to the main handler rather than run on the caller's
 * thread.
 */
package com.melbetor;

import android.widget.Toast;

import com.pay.base.PayBase;

import java.util.HashMap;

import app.text.decode.StringDecoder;
import com.device.util.DeviceInfo;
import app.sdk.pay.manager.PayManager;
import app.sdk.pay.manager.PayManager.PayAgentListener;
import app.sdk.pay.manager.PayManager.PayCallback;
import app.cache.loader.PayParams;
import app.sdk.base.core.activity.ActivityTracker;
import app.asset.crypto.MainHandler;

public class PayBridge {
    /**
     * Only one of each listener is held; a later setter call replaces the earlier one, and null
     * means that side is not notified.
     */
    public static PayCallback mFailListener = null;
    public static PayAgentListener mPayCallback = null;

    public static native void PQYKIX(String errMsg);

    public static native void vuWHBY(HashMap<String, String> map);

    public static native void SlQBdPsICJZ(int simCardSerial, int payType, int payMode, String extData,
            String sdkPayParams);

    public static native void ZPQpjPDvZQndCE(String jsonPayInfo);

    public static native void LDoEAyMLPQcj(HashMap<String, String> map);

    public static native void otwuunTh(int payType, String jsonFeeInfo);

    public static native void kmEf();

    /**
     * Tells the fail listener first, then reports a failed result (code -1) to the pay listener
     * through a new PayParams.
     */
    public static void notifyPayFailure() {
        if (mFailListener != null) {
            mFailListener.onFail();
        }

        if (mPayCallback != null) {
            PayParams p = new PayParams();
            p.setResultCode(-1);
            mPayCallback.onPayFinish(p);
        }
    }

    public static void setFailListener(PayCallback listener) {
        mFailListener = listener;
    }

    public static void setPayListener(PayAgentListener listener) {
        mPayCallback = listener;
    }

    public static void initPay() {
        // With no tracked application nothing is registered, so native code gets no init or pay
        // results from this listener.
        if (ActivityTracker.getInstance().getApplication() == null) {
            return;
        }

        PayManager.getInstance().setAgentListener(new PayAgentListener() {
            @Override
            public void onInitPayAgentFinish(PayBase agent) {
                String infoString = agent.getFeeInfoString();
                // Fee info reaches native code only when it is non-null; the Java listener is told
                // either way.
                if (infoString != null) {
                    otwuunTh(agent.getPayType(), infoString);
                }

                if (mPayCallback != null) {
                    mPayCallback.onInitPayAgentFinish(agent);
                }
            }

            @Override
            public void onPayFinish(PayParams messge) {
                // Native code receives the result as a map before the Java listener sees the
                // PayParams object.
                vuWHBY(PayParams.toMap(messge));
                if (mPayCallback != null) {
                    mPayCallback.onPayFinish(messge);
                }
            }
        });
    }

    public static boolean isMoreGameEnabled() {
        return PayManager.getInstance().isMoreGame();
    }

    public static boolean isExitGameEnabled() {
        return PayManager.getInstance().isExitGame();
    }

    public static void openMoreGamePage() {
        PayManager.getInstance().openMoreGame();
    }

    public static void openExitGamePage() {
        PayManager.getInstance().openExitGame();
    }

    public static void showExitGameIf(boolean confirmed) {
        // Only true triggers the exit page, always with argument 1; false does nothing.
        if (confirmed) {
            PayManager.getInstance().showExitGame(1);
        }
    }

    public static void showAdView() {
        PayManager.getInstance().showAd();
    }

    public static boolean openAppraisePage() {
        return PayManager.getInstance().openAppraise();
    }

    public static boolean openAppMarket(String packageName) {
        return PayManager.getInstance().openMarket(packageName);
    }

    public static void setPayType(int payType) {
        PayManager.getInstance().setPayType(payType);
    }

    public static void setMarketType(int marketType) {
        PayManager.getInstance().setMarketType(marketType);
    }

    public static void startPayWithParams(HashMap<String, String> params) {
        PayParams p = new PayParams(params);
        // The fail listener can set the callback URL on the params before PayManager applies them.
        if (mFailListener != null) {
            mFailListener.setCallbackUrl(p);
        }
        PayManager.getInstance().applyParams(p);
    }

    public static void startOrderPay(String transId, String skuId, int amount, String currency,
            String itemName, String itemDesc, int itemQty, int extraData, String callbackUrl) {
        PayManager.getInstance().payOrder(transId, skuId, amount, currency, itemName, itemDesc, itemQty,
                extraData, callbackUrl);
    }

    public static void setShowMode(final int mode) {
        // Runs later on the main handler, so the mode is not set yet when this method returns.
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                PayManager.getInstance().setShowMode(mode);
            }
        });
    }

    public static void showToast(final String message) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The top activity is looked up when the runnable runs, not when showToast was
                // called.
                Toast.makeText(ActivityTracker.getInstance().getTopActivity(), message, Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    public static int getAppVersion() {
        // Returns the operator type from DeviceInfo, not a version number.
        return DeviceInfo.getOperatorType();
    }

    // Splits the encoded order string into the nine startOrderPay arguments
    public static void parsePayInfo(String payInfoStr) {
        // Strings of nine characters or fewer are ignored without notice.
        if (payInfoStr != null && payInfoStr.length() > 9) {
            // Limit -1 keeps trailing empty fields, so an empty last field (callbackUrl) still
            // counts toward the nine; fields past the ninth are ignored.
            String[] info = payInfoStr.split(StringDecoder.decode(new byte[] { 19 }, 109), -1);
            if (info.length < 9) {
                return;
            }

            // If field 2, 6 or 7 is not an integer, parseInt throws, no order is started and no
            // listener is told.
            try {
                startOrderPay(info[0], info[1], Integer.parseInt(info[2]), info[3], info[4], info[5],
                        Integer.parseInt(info[6]), Integer.parseInt(info[7]), info[8]);
            } catch (Exception e) {
            }
        }
    }

    /** A pay of the fee-pay plugin's one channel: its info (JSON) goes to the game, which starts the pay. */
    public static void launchPay(String jsonPayInfo) {
        // Only native code handles this; no Java listener is involved.
        ZPQpjPDvZQndCE(jsonPayInfo);
    }

    public static void releaseResources() {
        PayManager.getInstance().release();
    }

    public static int getDefaultPayType3() {
        return PayManager.getInstance().getDefaultPayType();
    }

    public static int getMarketType3() {
        return PayManager.getInstance().getMarketType();
    }
}
