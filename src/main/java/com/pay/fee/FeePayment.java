/*
 * Offers a combined payment that routes each purchase to one of two other registered payments,
 * types 11 and 10, either through a choice dialog or directly. init registers this payment with
 * PayManager only after its fee information loads, and pay refuses to run until then. pay builds
 * one MessageDialog, and the two setup methods each wire one button to start their own payment and
 * set a finish listener on that payment that dismisses the shared dialog. Depending on which
 * payments are ready, pay shows the dialog, launches the single ready payment through PayBridge
 * with a JSON string, or fails at once. Button and close clicks also send tracking events built
 * from OrderFetcher's temporary order info.
 */
package com.pay.fee;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.melbetor.PayBridge;
import com.device.util.DeviceInfo;
import com.pay.base.PayBase;
import com.game.sdk.tracking.TrackerManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;
import app.cache.loader.OrderFetcher;
import app.sdk.pay.manager.PayManager;
import app.cache.loader.PayParams;
import app.cache.loader.MessageDialog;
import com.xiaomi.onetrack.util.Logger2;
import app.asset.crypto.JsonUtil;
import app.core.common.context.activity.ActivityTracker;

/**
 * Sits beside the sub-payments it delegates to, which it finds in PayManager by the fixed types 11
 * and 10 rather than holding them in fields.
 */
public class FeePayment extends PayBase{

    /**
     * Type reported by getPayType for this combined payment, distinct from the types 11 and 10 it
     * delegates to.
     */
    public static final int PAY_TYPE_VALUE = 13;
    public static final int PAY_ATTRIBUTE_VALUE = 2;
    public static final String UNUSED_TEXT = null;

    /**
     * The name is decoded by StringDecryptor on every call rather than stored.
     */
    @Override
    public String getFeeInfoFileName() {
        return StringDecryptor.decode(
                new byte[] {},
                221
        );
    }

    /**
     * Repeat calls return true at once without registering again. Registration and onInitFinish
     * run only after initFeeInfo succeeds, so a failed load leaves this payment out of PayManager
     * and lets a later call try again.
     */
    @Override
    public boolean init(Context context) {
        if (isInited()) {
            return true;
        }
        if (initFeeInfo(context)) {
            PayManager.getInstance().registerPay(this);
            onInitFinish();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getPayType() {
        return PAY_TYPE_VALUE;
    }

    @Override
    public int getPayAttribute() {
        return PAY_ATTRIBUTE_VALUE;
    }

    /**
     * Result codes set here: -2 when init has not succeeded, -1 when neither sub-payment is ready.
     * Otherwise the result comes later from the dialog's close image, with code 2, or from the
     * sub-payment that was started.
     */
    @Override
    public void pay(Activity activity, final PayParams payParams) {
        if (!isInited()) {
            payParams.setResultCode(-2);
            onPayFinish(payParams);
            return;
        }
        // The dialog is built and both setup methods run before the branch below. The setup calls
        // therefore attach finish listeners to any ready sub-payment even when the dialog is never
        // shown.
        final MessageDialog messageDialog = createPayDialog(payParams);
        boolean isShowCmPay = setupPrimaryDialog(messageDialog, payParams);
        boolean isShowUniPay = setupSecondaryDialog(messageDialog, payParams);

        // Records which of the two sub-payments is ready, the values that pick the branch below.
        String logInfo = StringDecoder.decode(
                new byte[] {},
                167
        ) + isShowCmPay + StringDecryptor.decode(
                new byte[] {},
                83
        ) + isShowUniPay;
        Logger2.log(
                StringDecoder.decode(
                        new byte[] {},
                        155
                ),
                logInfo
        );
        // With both payments ready, the user chooses by button: cancel starts type 11 and confirm
        // starts type 10, as wired by the two setup methods.
        if (isShowCmPay && isShowUniPay) {
            messageDialog.show();
            // 计费点点击上报
            HashMap<String, String> temp = OrderFetcher.getInstance().getOrderTempInfo();
            // The dialog-shown event is sent only when OrderFetcher holds non-empty temporary
            // order info; with none, the dialog still shows and no event goes out.
            if (temp != null && !temp.isEmpty()) {
                HashMap payEventParamMap = new HashMap<>();
                String uniqueAppId = DeviceInfo.getUniqueAppId();
                payEventParamMap.put(StringDecryptor.decode(
                        new byte[] {},
                        171
                ), uniqueAppId);
                String analyseId = DeviceInfo.getSettingsId();
                payEventParamMap.put(StringDecoder.decode(
                        new byte[] {},
                        216
                ), analyseId);
                // Each value read from the temporary info is copied under a new key. A missing
                // entry is stored as null rather than skipped.
                Object appOperatorType = temp.get(
                        StringDecoder.decode(new byte[] {}, 48)
                );
                payEventParamMap.put(
                        StringDecryptor.decode(new byte[] {}, 162),
                        appOperatorType
                );
                Object appChargeId = temp.get(StringDecoder.decode(new byte[] {}, 53));
                payEventParamMap.put(
                        StringDecoder.decode(new byte[] {}, 65),
                        appChargeId
                );
                Object appPayPoint = temp.get(
                        StringDecoder.decode(new byte[] {}, 71)
                );
                payEventParamMap.put(
                        StringDecryptor.decode(new byte[] {}, 192),
                        appPayPoint
                );
                Object payWay = temp.get(StringDecoder.decode(new byte[] {}, 182));
                payEventParamMap.put(
                        StringDecoder.decode(new byte[] {}, 200),
                        payWay
                );
                Object payAmount = temp.get(
                        StringDecryptor.decode(new byte[] {}, 1)
                );
                payEventParamMap.put(
                        StringDecryptor.decode(new byte[] {}, 244),
                        payAmount
                );
                // 添加自定义参数 自定义参数为Json
                String customParam = temp.get(StringDecryptor.decode(new byte[] {}, 17));
                // The custom JSON is merged last, so any of its keys replace the same keys set
                // above. A parse failure is only logged, and the event is still sent without the
                // custom fields.
                if (customParam != null && customParam.length() > 0) {
                    try {
                        payEventParamMap.putAll(JsonUtil.parse(customParam));
                    } catch (Exception e) {
                        logInfo = StringDecoder.decode(
                                new byte[] {},
                                166
                        ) + e.toString();
                        Logger2.log(
                                StringDecryptor.decode(new byte[] {}, 237),
                                logInfo
                        );
                    }
                }
                // The event is tied to ActivityTracker's current activity, not the activity passed
                // to pay.
                TrackerManager.getInstance().event(
                        ActivityTracker.getInstance().getActivity(),
                        StringDecryptor.decode(new byte[] {}, 42),
                        payEventParamMap
                );
            }
        } else if (isShowCmPay || isShowUniPay) {
            // With exactly one payment ready the dialog is skipped and that payment is launched
            // directly. For example, primary ready and secondary not gives type 11, and the
            // reverse gives 10.
            String params = buildPayParams(
                    payParams,
                    isShowCmPay ? 11 : 10
            );
            PayBridge.launchPay(params);
        } else {
            // neither sub-payment can pay: the pay fails
            payParams.setResultCode(-1);
            // The caller gets the -1 result at once; no dialog is shown and no tracking event is
            // sent.
            onPayFinish(payParams);
        }
    }

    /***
     * 设置第一计费信息
     *
     * @param messageDialog 支付弹框
     * @param payParams 支付参数
     * @return 是否可以继续支付
     * */
    public final boolean setupPrimaryDialog(final MessageDialog messageDialog, final PayParams payParams) {
        // Type 11 is the payment bound to the dialog's cancel button.
        PayBase cmPayment = PayManager.getInstance().getPayBase(11);
        if (cmPayment != null && cmPayment.isInited()) {
            // Any finish of the type-11 payment closes the shared dialog, whatever its result. The
            // null check covers the null createPayDialog returns when the dialog has no window.
            cmPayment.setOnBasePayFinish(new PayFinishListener() {
                @Override
                public void onPayFinish(PayParams payParamsValue) {
                    if (messageDialog != null) {
                        messageDialog.dismiss();
                    }
                }
            });
            // A second PayParams is built from the caller's values so that version 2 and type 11
            // are set on it and not on the object the caller passed in.
            HashMap<String, String> param = PayParams.toMap(payParams);
            PayParams cmPayParams = new PayParams(param);
            cmPayParams.setVersion(2);
            cmPayParams.setPayType(11);
            // The cancel button starts the type-11 order instead of only closing the dialog.
            messageDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fixed fields come from the type-11 copy except the title, which is read from
                    // the caller's PayParams.
                    Map paramMap = new HashMap<>();
                    Integer state = cmPayParams.getState();
                    paramMap.put(StringDecryptor.decode(
                            new byte[] {},
                            13
                    ), state);
                    Integer month = cmPayParams.getCount();
                    paramMap.put(StringDecoder.decode(new byte[] {}, 22), month);
                    String title = payParams.getTitle();
                    paramMap.put(StringDecryptor.decode(new byte[] {}, 30), title);
                    Integer payType = cmPayParams.getPayType();
                    paramMap.put(StringDecoder.decode(new byte[] {}, 89), payType);
                    String signature = cmPayParams.getSignature();
                    paramMap.put(StringDecryptor.decode(new byte[] {}, 129), signature);
                    String returnUrl = cmPayParams.getReturnUrl();
                    paramMap.put(StringDecoder.decode(
                            new byte[] {},
                            41
                    ), returnUrl);
                    // 追加自定义数据
                    HashMap params = cmPayParams.getParams();
                    // Custom params are added after the fixed fields, so a custom key equal to a
                    // fixed key replaces it in the order map.
                    if (params != null && !params.isEmpty()) {
                        Set<String> keys = params.keySet();
                        for (String key : keys) {
                            Object value = params.get(key);
                            paramMap.put(key, value);
                        }
                    }
                    // The order is submitted first; the tracking below then reads OrderFetcher's
                    // temporary info.
                    OrderFetcher.getInstance().orderPay(paramMap);
                    // 计费点点击上报
                    HashMap<String, String> temp = OrderFetcher.getInstance().getOrderTempInfo();
                    if (temp != null && !temp.isEmpty()) {
                        HashMap payEventParamMap = new HashMap<>();
                        String uniqueAppId = DeviceInfo.getUniqueAppId();
                        payEventParamMap.put(StringDecryptor.decode(
                                new byte[] {},
                                183
                        ), uniqueAppId);
                        String analyseId = DeviceInfo.getSettingsId();
                        payEventParamMap.put(StringDecryptor.decode(
                                new byte[] {},
                                170
                        ), analyseId);
                        Object appOperatorType = temp.get(
                                StringDecryptor.decode(new byte[] {}, 89)
                        );
                        payEventParamMap.put(
                                StringDecryptor.decode(new byte[] {}, 58),
                                appOperatorType
                        );
                        Object appChargeId = temp.get(
                                StringDecryptor.decode(new byte[] {}, 60)
                        );
                        payEventParamMap.put(
                                StringDecoder.decode(new byte[] {}, 254),
                                appChargeId
                        );
                        Object appPayPoint = temp.get(
                                StringDecryptor.decode(new byte[] {}, 18)
                        );
                        payEventParamMap.put(
                                StringDecoder.decode(new byte[] {}, 193),
                                appPayPoint
                        );
                        Object payWay = temp.get(StringDecryptor.decode(new byte[] {}, 115));
                        payEventParamMap.put(
                                StringDecoder.decode(new byte[] {}, 103),
                                payWay
                        );
                        Object payAmount = temp.get(
                                StringDecryptor.decode(new byte[] {}, 200)
                        );
                        payEventParamMap.put(
                                StringDecryptor.decode(new byte[] {}, 229),
                                payAmount
                        );
                        // Unlike the dialog-shown event in pay, this event also records the chosen
                        // type, here "11".
                        String payTypeValue = String.valueOf(11);
                        payEventParamMap.put(
                                StringDecoder.decode(new byte[] {}, 208),
                                payTypeValue
                        );
                        // 添加自定义参数 自定义参数为Json
                        String customParam = temp.get(
                                StringDecoder.decode(new byte[] {}, 32)
                        );
                        // A malformed custom JSON is logged and the event still goes out with the
                        // fields gathered so far.
                        if (customParam != null && customParam.length() > 0) {
                            try {
                                payEventParamMap.putAll(JsonUtil.parse(customParam));
                            } catch (Exception e) {
                                String error = StringDecoder.decode(
                                        new byte[]{},
                                        240
                                ) + e.toString();
                                Logger2.log(
                                        StringDecoder.decode(
                                                new byte[]{},
                                                140
                                        ),
                                        error
                                );
                            }
                        }
                        TrackerManager.getInstance().event(
                                ActivityTracker.getInstance().getActivity(),
                                StringDecoder.decode(
                                        new byte[]{},
                                        232
                                ),
                                payEventParamMap
                        );
                    }
                }
            });
            // True means type 11 is ready and the cancel button is wired. With false the button
            // has no listener from here, and pay's branch depends on that value.
            return true;
        }
        return false;
    }

    /**
     * Serializes the fields a directly launched payment needs into a JSON string for PayBridge.
     * The type comes from the payType argument, not payParams, so the caller picks 11 or 10.
     * Unlike the button paths, payData is included and the custom params map is not.
     */
    public final String buildPayParams(PayParams payParams, int payType) {
        JSONObject object = new JSONObject();
        // On a JSONException the fields already put are kept, and the partial object is still
        // returned as a string.
        try {
            object.put(StringDecoder.decode(new byte[] {}, 6), payParams.getState());
            object.put(StringDecryptor.decode(new byte[] {}, 154), payParams.getCount());
            object.put(StringDecoder.decode(new byte[] {}, 121), payParams.getTitle());
            object.put(StringDecryptor.decode(new byte[] {}, 226), payType);
            object.put(StringDecoder.decode(new byte[] {}, 18), payParams.getPayData());
            object.put(StringDecoder.decode(new byte[] {}, 247), payParams.getSignature());
            object.put(StringDecryptor.decode(new byte[] {}, 48), payParams.getReturnUrl());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /***
     * 设置副计费信息
     *
     * @param messageDialog 支付弹框
     * @param payParams 支付参数
     * @return 是否可以继续支付
     * */
    public final boolean setupSecondaryDialog(final MessageDialog messageDialog, final PayParams payParams) {
        // Type 10 is the payment bound to the dialog's confirm button, the mirror of
        // setupPrimaryDialog.
        PayBase uniPayment = PayManager.getInstance().getPayBase(10);
        if (uniPayment != null && uniPayment.isInited()) {
            // Any finish of the type-10 payment closes the shared dialog as well, so whichever
            // sub-payment completes, the dialog is dismissed.
            uniPayment.setOnBasePayFinish(new PayFinishListener() {
                @Override
                public void onPayFinish(PayParams payParamsValue) {
                    if (messageDialog != null) {
                        messageDialog.dismiss();
                    }
                }
            });
            // The type-10 settings go on a second PayParams built from the caller's values, not on
            // the caller's object.
            HashMap<String, String> param = PayParams.toMap(payParams);
            PayParams uniPayParams = new PayParams(param);
            uniPayParams.setVersion(2);
            uniPayParams.setPayType(10);
            // The confirm button starts the type-10 order. The primary setup uses the cancel
            // button, so the two methods never set the same button.
            messageDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map paramMap = new HashMap<>();
                    Integer state = uniPayParams.getState();
                    paramMap.put(StringDecoder.decode(
                            new byte[] {},
                            251
                    ), state);
                    Integer month = uniPayParams.getCount();
                    paramMap.put(StringDecoder.decode(new byte[] {}, 21), month);
                    String title = payParams.getTitle();
                    paramMap.put(StringDecryptor.decode(new byte[] {}, 237), title);
                    Integer payType = uniPayParams.getPayType();
                    paramMap.put(StringDecoder.decode(new byte[] {}, 169), payType);
                    String signature = uniPayParams.getSignature();
                    paramMap.put(StringDecryptor.decode(new byte[] {}, 2), signature);
                    String returnUrl = uniPayParams.getReturnUrl();
                    paramMap.put(StringDecoder.decode(
                            new byte[] {},
                            228
                    ), returnUrl);
                    // 追加自定义数据
                    HashMap params = uniPayParams.getParams();
                    // Custom params are copied last and override any fixed key of the same name.
                    if (params != null && !params.isEmpty()) {
                        Set<String> keys = params.keySet();
                        for (String key : keys) {
                            Object value = params.get(key);
                            paramMap.put(key, value);
                        }
                    }
                    // Submits the type-10 order before building the tracking event.
                    OrderFetcher.getInstance().orderPay(paramMap);
                    // 计费点点击上报
                    HashMap<String, String> temp = OrderFetcher.getInstance().getOrderTempInfo();
                    if (temp != null && !temp.isEmpty()) {
                        HashMap payEventParamMap = new HashMap<>();
                        String uniqueAppId = DeviceInfo.getUniqueAppId();
                        payEventParamMap.put(StringDecryptor.decode(
                                new byte[] {},
                                170
                        ), uniqueAppId);
                        String analyseId = DeviceInfo.getSettingsId();
                        payEventParamMap.put(StringDecoder.decode(
                                new byte[] {},
                                250
                        ), analyseId);
                        Object appOperatorType = temp.get(
                                StringDecryptor.decode(new byte[] {}, 91)
                        );
                        payEventParamMap.put(
                                StringDecryptor.decode(new byte[] {}, 193),
                                appOperatorType
                        );
                        Object appChargeId = temp.get(
                                StringDecryptor.decode(new byte[] {}, 190)
                        );
                        payEventParamMap.put(
                                StringDecryptor.decode(new byte[] {}, 243),
                                appChargeId
                        );
                        Object appPayPoint = temp.get(
                                StringDecoder.decode(new byte[] {}, 140)
                        );
                        payEventParamMap.put(
                                StringDecryptor.decode(new byte[] {}, 201),
                                appPayPoint
                        );
                        Object payWay = temp.get(
                                StringDecoder.decode(new byte[] {}, 152)
                        );
                        payEventParamMap.put(
                                StringDecryptor.decode(new byte[] {}, 18),
                                payWay
                        );
                        Object payAmount = temp.get(
                                StringDecryptor.decode(new byte[] {}, 122)
                        );
                        payEventParamMap.put(
                                StringDecoder.decode(new byte[] {}, 245),
                                payAmount
                        );
                        // Records the chosen type as the string "10" for the event.
                        String payTypeValue = String.valueOf(10);
                        payEventParamMap.put(
                                StringDecryptor.decode(new byte[] {}, 201),
                                payTypeValue
                        );
                        // 添加自定义参数 自定义参数为Json
                        String customParam = temp.get(
                                StringDecryptor.decode(new byte[] {}, 129)
                        );
                        // Parse failures are logged and do not stop the event.
                        if (customParam != null && customParam.length() > 0) {
                            try {
                                payEventParamMap.putAll(JsonUtil.parse(customParam));
                            } catch (Exception e) {
                                String error = StringDecryptor.decode(
                                        new byte[]{},
                                        14
                                ) + e.toString();
                                Logger2.log(
                                        StringDecoder.decode(
                                                new byte[]{},
                                                31
                                        ),
                                        error
                                );
                            }
                        }
                        TrackerManager.getInstance().event(
                                ActivityTracker.getInstance().getActivity(),
                                StringDecryptor.decode(
                                        new byte[]{},
                                        75
                                ),
                                payEventParamMap
                        );
                    }
                }
            });
            // True means type 10 is ready and the confirm button is wired.
            return true;
        }
        return false;
    }

    /***
     * 创建支付对话框
     *
     * @param payParams 支付参数
     * @return MessageDialog 支付对话框，窗口为空时返回 null
     * */
    public final MessageDialog createPayDialog(final PayParams payParams) {
        // Built on ActivityTracker's current activity with the count and title. The title set next
        // is a fixed decoded string.
        final MessageDialog dialog = new MessageDialog(
                ActivityTracker.getInstance().getActivity(),
                payParams.getCount(),
                payParams.getTitle()
        );
        // Made non-cancelable, so it is meant to close through the close image or a sub-payment's
        // finish listener.
        dialog.setCancelable(false);
        dialog.setTitle(
                StringDecoder.decode(
                        new byte[] {},
                        172
                )
        );
        // Returns before any button lookup when the dialog has no window. The setup methods then
        // receive null, and their finish listeners check for it.
        if (dialog.getWindow() == null) {
            return null;
        }
        // 关闭按钮
        Window window = dialog.getWindow();
        Resources resources = ActivityTracker.getInstance().getActivity().getResources();
        String packageName = DeviceInfo.getPackageName();
        // The close image is looked up by resource name and type in the package DeviceInfo
        // reports, so no compiled id is needed. If nothing matches, imgClose is null and the else
        // branch tries a second name and type.
        int id = resources.getIdentifier(
                StringDecoder.decode(
                        new byte[] {},
                        204
                ),
                StringDecryptor.decode(
                        new byte[]{},
                        238
                ),
                packageName
        );
        ImageView imgClose = window.findViewById(id);
        // Closing the dialog ends the purchase with result code 2 without starting either
        // sub-payment.
        if (imgClose != null) {
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 计费弹框关闭点击上报
                    HashMap<String, String> temp = OrderFetcher.getInstance().getOrderTempInfo();
                    if (temp != null && !temp.isEmpty()) {
                        HashMap payEventParamMap = new HashMap<>();
                        String uniqueAppId = DeviceInfo.getUniqueAppId();
                        payEventParamMap.put(StringDecryptor.decode(
                                new byte[] {},
                                28
                        ), uniqueAppId);
                        String analyseId = DeviceInfo.getSettingsId();
                        payEventParamMap.put(StringDecryptor.decode(
                                new byte[] {},
                                158
                        ), analyseId);
                        Object appOperatorType = temp.get(
                                StringDecoder.decode(new byte[] {}, 150)
                        );
                        payEventParamMap.put(
                                StringDecryptor.decode(new byte[] {}, 44),
                                appOperatorType
                        );
                        Object appChargeId = temp.get(
                                StringDecryptor.decode(new byte[] {}, 97)
                        );
                        payEventParamMap.put(
                                StringDecryptor.decode(new byte[] {}, 234),
                                appChargeId
                        );
                        Object appPayPoint = temp.get(
                                StringDecoder.decode(new byte[] {}, 58)
                        );
                        payEventParamMap.put(
                                StringDecryptor.decode(new byte[] {}, 114),
                                appPayPoint
                        );
                        Object payWay = temp.get(
                                StringDecoder.decode(new byte[] {}, 126)
                        );
                        payEventParamMap.put(
                                StringDecoder.decode(new byte[] {}, 199),
                                payWay
                        );
                        Object payAmount = temp.get(
                                StringDecoder.decode(new byte[] {}, 4)
                        );
                        payEventParamMap.put(
                                StringDecryptor.decode(new byte[] {}, 127),
                                payAmount
                        );
                        // Close events carry one more field from the temporary info than the click
                        // events do.
                        Object extraValue = temp.get(
                                StringDecoder.decode(new byte[] {}, 102)
                        );
                        payEventParamMap.put(
                                StringDecoder.decode(new byte[] {}, 61),
                                extraValue
                        );
                        // 添加自定义参数 自定义参数为Json
                        String customParam = temp.get(
                                StringDecryptor.decode(new byte[] {}, 112)
                        );
                        // A malformed custom JSON is logged, and the close still reports its
                        // event.
                        if (customParam != null && customParam.length() > 0) {
                            try {
                                payEventParamMap.putAll(JsonUtil.parse(customParam));
                            } catch (Exception e) {
                                String error = StringDecryptor.decode(
                                        new byte[]{},
                                        152
                                ) + e.toString();
                                Logger2.log(
                                        StringDecryptor.decode(new byte[]{},
                                                21
                                        ),
                                        error
                                );
                            }
                        }
                        TrackerManager.getInstance().event(
                                ActivityTracker.getInstance().getActivity(),
                                StringDecryptor.decode(
                                        new byte[]{},
                                        74
                                ),
                                payEventParamMap
                        );
                    }
                    // The result is reported before the dialog is dismissed. The close finishes
                    // the payment even when no tracking info exists.
                    payParams.setResultCode(2);
                    onPayFinish(payParams);
                    dialog.dismiss();
                }
            });
        } else {
            // Fallback lookup using a second decoded resource name and type, for when the first
            // finds no view.
            Window window1 = dialog.getWindow();
            Resources resources1 = ActivityTracker.getInstance().getActivity().getResources();
            String packageName1 = DeviceInfo.getPackageName();
            int id1 = resources1.getIdentifier(StringDecryptor.decode(
                    new byte[] {},
                    186
            ), StringDecryptor.decode(
                    new byte[] {},
                    212
            ), packageName1);
            ImageView imgClose1 = window1.findViewById(id1);
            // An info log is written whenever the fallback lookup runs, whether or not it finds
            // the image.
            Logger2.info(StringDecoder.decode(
                    new byte[] {},
                    37
            ),
            StringDecryptor.decode(
                    new byte[]{},
                    106
            ));
            // If the fallback finds nothing either, the dialog has no close handler and can be
            // closed only by a finish listener.
            if (imgClose1 != null) {
                imgClose1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logs the click before the same report-and-finish sequence as the first
                        // close handler.
                        Logger2.info(StringDecoder.decode(
                                new byte[] {},
                                254
                        ),
                        StringDecoder.decode(
                                new byte[]{},
                                208
                        ));
                        // 计费弹框关闭点击上报
                        HashMap<String, String> temp = OrderFetcher.getInstance().getOrderTempInfo();
                        if (temp != null && !temp.isEmpty()) {
                            HashMap payEventParamMap = new HashMap<>();
                            String uniqueAppId = DeviceInfo.getUniqueAppId();
                            payEventParamMap.put(StringDecryptor.decode(
                                    new byte[] {},
                                    144
                            ), uniqueAppId);
                            String analyseId = DeviceInfo.getSettingsId();
                            payEventParamMap.put(StringDecoder.decode(
                                    new byte[] {},
                                    28
                            ), analyseId);
                            Object appOperatorType = temp.get(
                                    StringDecryptor.decode(new byte[] {}, 62)
                            );
                            payEventParamMap.put(
                                    StringDecryptor.decode(new byte[] {}, 227),
                                    appOperatorType
                            );
                            Object appChargeId = temp.get(
                                    StringDecryptor.decode(new byte[] {}, 166)
                            );
                            payEventParamMap.put(
                                    StringDecoder.decode(new byte[] {}, 83),
                                    appChargeId
                            );
                            Object appPayPoint = temp.get(
                                    StringDecoder.decode(new byte[] {}, 232)
                            );
                            payEventParamMap.put(
                                    StringDecoder.decode(new byte[] {}, 172),
                                    appPayPoint
                            );
                            Object payWay = temp.get(
                                    StringDecoder.decode(new byte[] {}, 138)
                            );
                            payEventParamMap.put(
                                    StringDecryptor.decode(new byte[] {}, 186),
                                    payWay
                            );
                            Object payAmount = temp.get(
                                    StringDecryptor.decode(new byte[] {}, 146)
                            );
                            payEventParamMap.put(
                                    StringDecryptor.decode(new byte[] {}, 134),
                                    payAmount
                            );
                            Object extraValue = temp.get(
                                    StringDecoder.decode(new byte[] {}, 17)
                            );
                            payEventParamMap.put(
                                    StringDecoder.decode(new byte[] {}, 111),
                                    extraValue
                            );
                            // 添加自定义参数 自定义参数为Json
                            String customParam = temp.get(
                                    StringDecoder.decode(new byte[] {}, 163)
                            );
                            // As in the first handler, custom JSON overrides earlier keys and a
                            // parse error only adds a log line.
                            if (customParam != null && customParam.length() > 0) {
                                try {
                                    payEventParamMap.putAll(JsonUtil.parse(customParam));
                                } catch (Exception e) {
                                    String error = StringDecryptor.decode(
                                            new byte[]{},
                                            215
                                    ) + e.toString();
                                    Logger2.log(
                                            StringDecryptor.decode(new byte[]{},
                                                    213
                                            ),
                                            error
                                    );
                                }
                            }
                            TrackerManager.getInstance().event(
                                    ActivityTracker.getInstance().getActivity(),
                                    StringDecryptor.decode(
                                            new byte[]{},
                                            196
                                    ),
                                    payEventParamMap
                            );
                        }
                        // Result code 2 and the dismiss follow the event, in the same order as the
                        // first close handler.
                        payParams.setResultCode(2);
                        onPayFinish(payParams);
                        dialog.dismiss();
                    }
                });
            }
        }
        // Progress is set from the amount after the handlers are wired. The dialog is returned
        // unshown, and pay shows it only when both sub-payments are ready.
        dialog.setProgress(payParams.getAmount());
        return dialog;
    }
}
