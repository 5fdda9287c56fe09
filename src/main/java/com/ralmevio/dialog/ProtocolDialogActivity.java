/*
 * Shows a privacy-agreement screen sized and centered like a dialog, and reports the user's choice
 * through AgreementManager. onCreate reads SplashConfig and NoticeManager2 to decide which health
 * tips, age badge and disagree button to show, then builds the agreement text with tappable links.
 * Button taps are routed by view tag through onClick: agreeing saves and calls onAgree, while
 * closing or refusing either exits through closeDialog or first opens a confirmation dialog from
 * createMyDialog, depending on the agreement code. Both paths end in finish(), and back presses
 * are swallowed, so the screen only closes through these buttons.
 */
package com.ralmevio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.jh.xxsj.mi.R;

import app.agreement.AgreementManager;
import app.agreement.dialog.CustomDialog;
import app.config.loader.SplashConfig;
import app.api.client.NoticeManager2;
import adbridge.core.StatsReporter;
import app.ad.view.AdViewManager;
import com.xiaomi.onetrack.util.Logger2;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

/**
 * 协议dialog弹框
 */

public class ProtocolDialogActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Root of the main layout; made INVISIBLE while the confirmation dialog is open and VISIBLE
     * again when the user returns to it.
     */
    private View rootView = null;
    private Button closeBtn, nagativeBtn, positiveBtn;
    private ImageView ageAppropriateTips;//适龄
    /**
     * Age-rating level from SplashConfig; values 1 to 3 pick a badge image, and it is also passed
     * to getTipsUrl when the badge is tapped.
     */
    public int flag = 0;//适龄标志
    /**
     * Read from the launch intent (default 0) and passed to every NoticeManager2 open call, so
     * each link opens the document for that index.
     */
    public int companyIndex = 0;//公司索引
    /**
     * Kept as a field so the anonymous listeners in showCancelDialog can cancel the dialog they
     * belong to.
     */
    private Dialog cancelDialog;
    private final String TAG = StringDecoder.decode(new byte[]{}, 226);

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // On API 26 and 27 with a target SDK of 28 or higher, no orientation is requested and only
        // a log line is written; on every other combination the orientation comes from
        // SplashConfig.
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.P &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Logger2.log(StringDecryptor.decode(new byte[]{}, 235), StringDecryptor.decode(new byte[]{}, 235));
        } else {
            setRequestedOrientation(SplashConfig.getInstance().getOrientation());
        }

        // SplashConfig is initialised before super.onCreate, and every later config read in this
        // method depends on it.
        SplashConfig.getInstance().init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wb_protocol_dialog);

        rootView = findViewById(R.id.protocol_root);
        // Full width and content height, centered, so the activity window looks like a dialog
        // instead of filling the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        TextView tip1 = findViewById(R.id.health_tip_1);
        TextView tip2 = findViewById(R.id.health_tip_2);
        TextView tip3 = findViewById(R.id.health_tip_3);
        // All three tips start hidden, and each is shown only if some page entry contains its
        // marker.
        tip1.setVisibility(View.GONE);
        tip2.setVisibility(View.GONE);
        tip3.setVisibility(View.GONE);
        String[] pages = SplashConfig.getInstance().getPages();
        // Each page string is checked against three markers independently, so one entry can turn
        // on several tips, and matches on later entries only set the same text again. When pages
        // is null or empty, tip2 alone is shown as a fallback.
        if (pages != null && pages.length > 0) {
            for (int i = 0; i < SplashConfig.getInstance().getPages().length; i++) {
                String s = SplashConfig.getInstance().getPages()[i];
                if (s.contains(StringDecoder.decode(new byte[]{}, 143))) {
                    tip2.setVisibility(View.VISIBLE);
                    tip2.setText(getResources().getString(R.string.tip_resist_bad_games) + getResources().getString(R.string.tip_refuse_pirated_games));
                }
                if (s.contains(StringDecryptor.decode(new byte[]{}, 4))) {
                    tip1.setVisibility(View.VISIBLE);
                    tip1.setText(getResources().getString(R.string.tip_protect_yourself) + getResources().getString(R.string.tip_beware_of_fraud));
                }
                if (s.contains(StringDecryptor.decode(new byte[]{}, 171))) {
                    tip3.setVisibility(View.VISIBLE);
                    tip3.setText(getResources().getString(R.string.tip_play_moderately) + getResources().getString(R.string.tip_plan_your_time));
                }
            }
        } else {
            tip2.setVisibility(View.VISIBLE);
            tip2.setText(getResources().getString(R.string.tip_resist_bad_games) + getResources().getString(R.string.tip_refuse_pirated_games));
        }

        companyIndex = getIntent().getIntExtra(StringDecoder.decode(new byte[]{}, 54), 0);

        TextView txt_dialog_title = findViewById(R.id.protocol_text);
        txt_dialog_title.setMovementMethod(LinkMovementMethod.getInstance());
        // Key 0 selects the main-screen wording and offsets; LinkMovementMethod is needed for the
        // ClickableSpans to receive taps.
        txt_dialog_title.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);

        closeBtn = findViewById(R.id.protocol_close); //关闭按钮
        // Tags are the action codes read by onClick: 1 close, 2 agree, 3 disagree. The age badge
        // gets no tag, so its taps take the untagged branch.
        closeBtn.setTag(1);

        nagativeBtn = findViewById(R.id.protocol_disagree); //不同意按钮
        nagativeBtn.setTag(3);

        positiveBtn = findViewById(R.id.protocol_agree); //同意协议按钮
        positiveBtn.setTag(2);

        ageAppropriateTips = findViewById(R.id.age_tips);  //适龄

        Logger2.log(StringDecryptor.decode(new byte[]{}, 88), StringDecoder.decode(new byte[]{}, 122) + SplashConfig.getInstance().getFlag());

        //适龄
        flag = SplashConfig.getInstance().getFlag();
        // Only levels 1, 2 and 3 show a badge; any other value, including 0, hides it.
        switch (flag) {
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.age_tips_1));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.age_tips_2));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.age_tips_3));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
        }


        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);


        // The disagree button appears only for agreement codes 4, 5 and 6; getAgreementFlag maps
        // an unset code of -1 to 6, so it is also shown in that case.
        switch (getAgreementFlag()) {
            case 6:
            case 5:
            case 4:
                nagativeBtn.setVisibility(View.VISIBLE);
                break;
            default:
                nagativeBtn.setVisibility(View.GONE);
                break;
        }

        AdViewManager.init(this);

        StatsReporter.reportSelf(StringDecryptor.decode(new byte[]{}, 80));
    }

    /**
     * 创建带可点击协议链接的提示语
     */
    private SpannableStringBuilder createSpannableString(int key) {
        // A non-empty name selects the children's wording and adds a third, children's-privacy
        // link.
        String url = SplashConfig.getInstance().getName();

        String dialog_message = TextUtils.isEmpty(url) ? getResources().getString(R.string.protocol_message) : getResources().getString(R.string.protocol_message_children);
        // Each end_* value is a length, not an end index: spans cover start to start plus length.
        // These fixed positions must match the string resources, or the highlight lands on the
        // wrong characters; a range past the text length makes setSpan throw.
        int start_service_agreement = 0, end_service_agreement = 0,
                start_privacy_policy = 0, end_privacy_policy = 0,
                start_children_privacy = 0, end_children_privacy = 0;

        if (key == 1) {
            dialog_message = TextUtils.isEmpty(url) ? getResources().getString(R.string.protocol_confirm_message) : getResources().getString(R.string.protocol_confirm_message_children);
            // Confirmation wording (key 1): service agreement covers 2 to 6, privacy policy 7 to
            // 11, and children's privacy 12 to 18.
            start_service_agreement = 2;
            end_service_agreement = 4;
            start_privacy_policy = 7;
            end_privacy_policy = 4;
            start_children_privacy = 12;
            end_children_privacy = 6;
        } else {
            // Main wording (key 0): service agreement covers 7 to 13, privacy policy 14 to 20, and
            // children's privacy 21 to 29, so the children's text must be at least 29 characters
            // long.
            start_service_agreement = 7;
            end_service_agreement = 6;
            start_privacy_policy = 14;
            end_privacy_policy = 6;
            start_children_privacy = 21;
            end_children_privacy = 8;

        }
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(dialog_message);

        // Without the children's wording only two ranges are colored; otherwise three are colored
        // with a separate color set.
        if (TextUtils.isEmpty(url)) {
            //添加不规则字体颜色
            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 222))), start_service_agreement, start_service_agreement + end_service_agreement, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 38))), start_privacy_policy, start_privacy_policy + end_privacy_policy, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecryptor.decode(new byte[]{}, 94))), start_service_agreement, start_service_agreement + end_service_agreement, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecryptor.decode(new byte[]{}, 180))), start_privacy_policy, start_privacy_policy + end_privacy_policy, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 96))), start_children_privacy, start_children_privacy + end_children_privacy, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        //添加点击事件
        stringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                StatsReporter.reportSelf(StringDecryptor.decode(new byte[]{}, 128));
                NoticeManager2.getInstance().openFirst(ProtocolDialogActivity.this, companyIndex);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Overrides the default link color and removes the underline, so links look like
                // colored words.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 250)));
                ds.setUnderlineText(false);
            }
        }, start_service_agreement, start_service_agreement + end_service_agreement, 0);
        //添加点击事件
        stringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                NoticeManager2.getInstance().openSecond(ProtocolDialogActivity.this, companyIndex);
                StatsReporter.reportSelf(StringDecryptor.decode(new byte[]{}, 125));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 231)));
                ds.setUnderlineText(false);
            }
        }, start_privacy_policy, start_privacy_policy + end_privacy_policy, 0);
        //添加点击事件

        if (!TextUtils.isEmpty(url)) {
            stringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    NoticeManager2.getInstance().openThird(ProtocolDialogActivity.this, companyIndex);
                    StatsReporter.reportSelf(StringDecryptor.decode(new byte[]{}, 234));
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 100)));
                    ds.setUnderlineText(false);
                }
            }, start_children_privacy, start_children_privacy + end_children_privacy, 0);
        }
        return stringBuilder;
    }

    /**
     * Current agreement code from NoticeManager2, where -1 is treated as 6. onCreate and onClick
     * use it to decide whether the disagree button exists and whether a refusal is confirmed
     * first.
     */
    private int getAgreementFlag() {
        int code = NoticeManager2.getInstance().getCode();
        return code == -1 ? 6 : code;
    }

    @Override
    public void onClick(View view) {
        Integer key = null;
        if (view.getTag() != null) {
            // Only the three buttons carry integer tags; any other view reaching this listener
            // takes the else branch.
            key = (int) view.getTag();

            switch (key) {
                case 1: //关闭  拒绝协议
                    StatsReporter.reportSelf(StringDecoder.decode(new byte[]{}, 135));
                    // This local flag hides the age-level field of the same name. Codes 2, 3, 5
                    // and 6 confirm before closing, and any other code closes at once.
                    int flag = getAgreementFlag();
                    if (flag == 3 || flag == 2 || flag == 5 || flag == 6) {
                        showCancelDialog(flag);
                    } else {
                        closeDialog();
                    }
                    break;
                case 2: //同意协议

                    StatsReporter.reportSelf(StringDecryptor.decode(new byte[]{}, 7));

                    // Saves acceptance before calling onAgree and finish(), so the agreement is
                    // already stored when the callback runs.
                    AgreementManager.get(this).save();

                    if (AgreementManager.get(this).callback != null) {
                        AgreementManager.get(this).callback.onAgree();
                    }

                    finish();

                    break;
                case 3: //不同意
                    StatsReporter.reportSelf(StringDecoder.decode(new byte[]{}, 211));

                    // The disagree button confirms only for codes 5 and 6, a narrower set than the
                    // close button, which also confirms for 2 and 3.
                    int flag2 = getAgreementFlag();
                    if (flag2 == 6 || flag2 == 5) {
                        showCancelDialog(flag2);
                    } else {
                        closeDialog();
                    }
                    break;

            }
        } else {
            // Age badge tap: uses the age-level field to look up a page and opens it only when the
            // lookup returns a URL.
            if (view.getId() == R.id.age_tips) {

                String url = SplashConfig.getInstance().getTipsUrl(this, flag);

                if (!TextUtils.isEmpty(url)) {
                    SplashConfig.getInstance().openUrl(this, url);
                }

            }
        }
    }

    //设置取消dialog是否弹出
    private void showCancelDialog(int flag) {

        StatsReporter.reportSelf(StringDecoder.decode(new byte[]{}, 172));

        cancelDialog = createMyDialog(this, "", getString(R.string.agree), getString(R.string.disagree_and_exit),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StatsReporter.reportSelf(StringDecryptor.decode(new byte[]{}, 235));
                        cancelDialog.cancel();

                        AgreementManager.get(ProtocolDialogActivity.this).save();

                        if (AgreementManager.get(ProtocolDialogActivity.this).callback != null) {
                            AgreementManager.get(ProtocolDialogActivity.this).callback.onAgree();
                        }

                        finish();


                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StatsReporter.reportSelf(StringDecoder.decode(new byte[]{}, 88));

                        cancelDialog.cancel();
                        // The flag here is this method's parameter, not the age-level field.
                        if (flag == 3 || flag == 6) {
                            closeDialog();
                        } else {
                            rootView.setVisibility(View.VISIBLE);
                        }

                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StatsReporter.reportSelf(StringDecoder.decode(new byte[]{}, 149));
                        cancelDialog.cancel();
                        rootView.setVisibility(View.VISIBLE);

                    }
                });

        // Neither back nor an outside tap can dismiss it, so one of its three controls must be
        // used; each of them cancels the dialog first.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        // INVISIBLE rather than GONE, so the window keeps its size behind the dialog while the
        // main content is hidden.
        rootView.setVisibility(View.INVISIBLE);

    }

    /**
     * Refusal path: clears the stored agreement state, calls onClose if a callback is set, and
     * then finishes.
     */
    private void closeDialog() {

        AgreementManager.get(this).clear();

        if (AgreementManager.get(this).callback != null) {
            AgreementManager.get(this).callback.onClose();
        }

        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the screen can only be left through the close, agree or disagree
        // paths.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches the views do not handle are not consumed by the activity.
        return false;
    }

    /**
     * Builds the confirmation dialog from CustomDialog with a width value of 330 and wrapped
     * height, showing the key-1 agreement text. The p and n labels go on the positive and negative
     * buttons, and each listener is attached only when it is non-null.
     */
    private Dialog createMyDialog(Context context, String title, String p, String n,
                                  View.OnClickListener pOnClickListener,
                                  View.OnClickListener nOnClickListener,
                                  View.OnClickListener tipsClickListener) {

        Dialog builder = new CustomDialog(context, 330.0f, ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.protocol_confirm_dialog, R.style.ConfirmDialogTheme);
        builder.setContentView(R.layout.protocol_confirm_dialog);
        TextView txt_title = builder.findViewById(R.id.confirm_text);
        Button btn_positive = builder.findViewById(R.id.btn_positive);
        Button btn_negative = builder.findViewById(R.id.btn_negative);
        ImageView img_agt = builder.findViewById(R.id.confirm_close);
        txt_title.setMovementMethod(LinkMovementMethod.getInstance());
        // Key 1 uses the shorter confirmation offsets, and its links open the same documents as
        // the main screen.
        txt_title.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);
        btn_positive.setText(p);
        btn_negative.setText(n);

        if (pOnClickListener != null) {
            btn_positive.setOnClickListener(pOnClickListener);
        }

        if (nOnClickListener != null) {
            btn_negative.setOnClickListener(nOnClickListener);
        }

        if (tipsClickListener != null) {
            img_agt.setOnClickListener(tipsClickListener);
        }

        return builder;
    }

}
