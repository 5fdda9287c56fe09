/*
 * A Dialog whose layout and views are found by resource name, with both paths chosen in the
 * constructor through initView. When the named custom layout exists, the body, header and close
 * icon are sized for the screen's orientation, and the window is made full-screen and transparent.
 * Otherwise a fallback layout is shown in a centred, wrapped window with both buttons hidden. The
 * int named layoutResId is used as a progress count in hundredths, not as a resource id. After
 * construction, callers use setCancelListener, setConfirmListener and setProgress; the button
 * handlers read the listener fields at click time, so setters take effect without rewiring.
 */
package app.cache.loader;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.xxsj.mi.R;

import java.text.DecimalFormat;

import app.util.DimenUtil;
import app.asset.crypto.JsonUtil;
import com.xiaomi.onetrack.util.Logger2;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

public class MessageDialog extends Dialog {
    /**
     * The setters below call setVisibility on these views, so they rely on initView having found
     * them.
     */
    public View cancelButton;
    public View confirmButton;
    /**
     * Both listeners stay null until set. The click handlers wired in initView read them on each
     * click and do nothing while they are null.
     */
    public View.OnClickListener cancelListener = null;
    public View.OnClickListener confirmListener = null;
    public TextView messageText;
    public TextView titleText;
    /**
     * percentText and percentIcon are looked up with the same resource-name calls on both paths of
     * initView, so setProgress can show them whichever layout is used.
     */
    public TextView percentText;
    /**
     * lineLayoutB is the view with id lineAResId, and lineLayoutA is the one with lineAResId2.
     * initView stacks one below the other according to layoutType.
     */
    public LinearLayout lineLayoutB;
    public LinearLayout lineLayoutA;
    public ImageView percentIcon;
    public TextView progressText;
    public ImageView headerImage;
    public ImageView closeIcon;
    public LinearLayout bodyLayout;
    public int lineAResId;
    public int lineAResId2;
    /**
     * This value comes from JsonUtil, defaulting to 0. A value of 0 puts lineLayoutA under
     * lineLayoutB, 1 puts lineLayoutB under lineLayoutA, and any other value keeps the order of
     * the inflated layout.
     */
    public int layoutType;

    /**
     * Neither argument is stored. layoutResId is shown as progress when above 0, and message is
     * shown only when non-empty, both during this call.
     */
    public MessageDialog(Context context, int layoutResId, String message) {
        super(context);
        initView(context, layoutResId, message);
    }

    /**
     * These static accessors let the anonymous click handlers read the dialog's current fields at
     * the moment of the click rather than when the handler was created.
     */
    public static View.OnClickListener getConfirmListener(
            MessageDialog dialog) {
        return dialog.confirmListener;
    }

    public static View.OnClickListener getCancelListener(
            MessageDialog dialog) {
        return dialog.cancelListener;
    }

    public static TextView getMessageText(MessageDialog dialog) {
        return dialog.messageText;
    }

    /**
     * Empty text is ignored. The titleText field is assigned only in the fallback path of
     * initView, so with the custom layout this call changes nothing.
     */
    @Override
    public void setTitle(CharSequence titleText) {
        if (titleText.length() > 0) {
            if (this.titleText != null) {
                this.titleText.setText(titleText);
            }
        }
    }

    /**
     * A null listener hides the cancel button (GONE) and clears the field, while a non-null one
     * makes the button visible. Storing the field is enough, because the button's handler reads it
     * on every click.
     */
    public void setCancelListener(View.OnClickListener cancelListener) {
        int visibility = cancelListener == null ? View.GONE : View.VISIBLE;
        cancelButton.setVisibility(visibility);
        this.cancelListener = cancelListener;
    }

    public void initView(Context context, int layoutResId, String message) {
        // getIdentifier returns 0 when no resource has the given name and type, so dialogLayoutId
        // decides which of the two branches below builds the dialog.
        Resources resources = getContext().getResources();
        String packageName = getContext().getPackageName();
        int dialogLayoutId = resources.getIdentifier(StringDecoder.decode(new byte[]{}, 61),
                StringDecoder.decode(new byte[]{}, 130), packageName);
        layoutType = JsonUtil.getInt(StringDecryptor.decode(new byte[]{}, 14),
                StringDecryptor.decode(new byte[]{}, 24), 0);
        String s = StringDecoder.decode(new byte[]{}, 3) + layoutType
                + StringDecoder.decode(new byte[]{}, 185) + layoutResId;
        Logger2.log(StringDecryptor.decode(new byte[]{}, 186), s);
        // Use the custom layout when it exists, otherwise fall back to the plain loading layout
        if (dialogLayoutId > 0) {
            // The view is inflated with a null parent, so the root's own layout params are
            // dropped; setContentView further down supplies MATCH_PARENT for both sides.
            RelativeLayout baseView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(dialogLayoutId, null);
            Resources resources1 = getContext().getResources();
            String packageName1 = getContext().getPackageName();
            // bodyLayoutResId and headerImageResId are kept as ints because the RelativeLayout
            // rules set later (ABOVE and RIGHT_OF) refer to these views by id.
            int bodyLayoutResId = resources1.getIdentifier(StringDecoder.decode(new byte[]{}, 207),
                    StringDecoder.decode(new byte[]{}, 225), packageName1);
            Resources resources2 = getContext().getResources();
            String packageName2 = getContext().getPackageName();
            int headerImageResId = resources2.getIdentifier(StringDecryptor.decode(new byte[]{}, 50),
                    StringDecryptor.decode(new byte[]{}, 134), packageName2);
            bodyLayout = (LinearLayout) baseView.findViewById(bodyLayoutResId);
            headerImage = (ImageView) baseView.findViewById(headerImageResId);
            Resources resources3 = getContext().getResources();
            String packageName3 = getContext().getPackageName();
            messageText = (TextView) baseView.findViewById(resources3.getIdentifier(StringDecryptor.decode(new byte[]{}, 28),
                    StringDecryptor.decode(new byte[]{}, 241), packageName3));
            Resources resources4 = getContext().getResources();
            String packageName4 = getContext().getPackageName();
            progressText = (TextView) baseView.findViewById(resources4.getIdentifier(StringDecoder.decode(new byte[]{}, 65),
                    StringDecryptor.decode(new byte[]{}, 202), packageName4));
            Resources resources5 = getContext().getResources();
            String packageName5 = getContext().getPackageName();
            cancelButton = baseView.findViewById(resources5.getIdentifier(StringDecoder.decode(new byte[]{}, 35),
                    StringDecoder.decode(new byte[]{}, 120), packageName5));
            Resources resources6 = getContext().getResources();
            String packageName6 = getContext().getPackageName();
            confirmButton = baseView.findViewById(resources6.getIdentifier(StringDecryptor.decode(new byte[]{}, 61),
                    StringDecryptor.decode(new byte[]{}, 242), packageName6));
            Resources resources7 = getContext().getResources();
            String packageName7 = getContext().getPackageName();
            closeIcon = (ImageView) baseView.findViewById(resources7.getIdentifier(StringDecoder.decode(new byte[]{}, 109),
                    StringDecoder.decode(new byte[]{}, 190), packageName7));
            // These two lookups reuse the resources and packageName taken at the top of the
            // method, which come from the same context as the per-lookup copies above.
            percentText = (TextView) baseView.findViewById(resources.getIdentifier(StringDecoder.decode(new byte[]{}, 65),
                    StringDecoder.decode(new byte[]{}, 54), packageName));
            percentIcon = (ImageView) baseView.findViewById(resources.getIdentifier(StringDecoder.decode(new byte[]{}, 176),
                    StringDecoder.decode(new byte[]{}, 207), packageName));

            Resources resources8 = getContext().getResources();
            String packageName8 = getContext().getPackageName();
            lineAResId = resources8.getIdentifier(StringDecoder.decode(new byte[]{}, 182),
                    StringDecoder.decode(new byte[]{}, 48), packageName8);
            Resources resources9 = getContext().getResources();
            String packageName9 = getContext().getPackageName();
            lineAResId2 = resources9.getIdentifier(StringDecoder.decode(new byte[]{}, 174),
                    StringDecoder.decode(new byte[]{}, 232), packageName9);
            lineLayoutB = (LinearLayout) baseView.findViewById(lineAResId);
            lineLayoutA = (LinearLayout) baseView.findViewById(lineAResId2);
            // For example, with layoutType 0, lineLayoutA gets full width, wrapped height, a BELOW
            // rule on lineLayoutB's id and a 10dp top gap. Its previous layout params are
            // replaced, not merged.
            if (layoutType == 0) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.BELOW, lineAResId);
                lp.topMargin = DimenUtil.dip2px(context, 10);
                lineLayoutA.setLayoutParams(lp);
            } else if (layoutType == 1) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.BELOW, lineAResId2);
                lp.topMargin = DimenUtil.dip2px(context, 10);
                lineLayoutB.setLayoutParams(lp);
            }
            // The count is divided by 100.0 before formatting, so 250 becomes 2.5. The
            // DecimalFormat pattern then shapes it, and a fixed suffix is appended.
            if (layoutResId > 0) {
                DecimalFormat df = new DecimalFormat(StringDecryptor.decode(new byte[]{}, 161));
                if (progressText != null) {
                    String percentVal = df.format(layoutResId / 100.0) + StringDecryptor.decode(new byte[]{}, 210);
                    progressText.setText(percentVal);
                }
            }

            if (message.length() > 0) {
                if (messageText != null) {
                    messageText.setText(message);
                    // Horizontal scrolling, a repeat limit of -1 (marquee without end) and focus
                    // together let the single line scroll when it is too long for its view.
                    messageText.setHorizontallyScrolling(true);
                    messageText.setMarqueeRepeatLimit(-1);
                    messageText.setClickable(true);
                    messageText.setFocusableInTouchMode(true);
                    messageText.requestFocus();
                    // Tapping the text requests focus again, so the scrolling resumes if another
                    // view took focus.
                    messageText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getMessageText(MessageDialog.this).setClickable(true);
                            getMessageText(MessageDialog.this).setFocusableInTouchMode(true);
                            getMessageText(MessageDialog.this).requestFocus();
                        }
                    });
                }
            }

            // The close icon always dismisses the dialog, while the buttons only pass clicks to
            // whatever listener is set at that moment.
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getCancelListener(MessageDialog.this) != null) {
                        getCancelListener(MessageDialog.this).onClick(v);
                    }
                }
            });
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getConfirmListener(MessageDialog.this) != null) {
                        getConfirmListener(MessageDialog.this).onClick(v);
                    }
                }
            });
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            // The header height is 60dp and the body's largest height is 350dp, both converted to
            // pixels by DimenUtil.
            int headerSize = DimenUtil.dip2px(getContext(), 60);
            int bodyMaxHeight = DimenUtil.dip2px(getContext(), 350);
            String size = StringDecryptor.decode(new byte[]{}, 226) + bodyMaxHeight
                    + StringDecryptor.decode(new byte[]{}, 246) + screenWidth
                    + StringDecryptor.decode(new byte[]{}, 164) + screenHeight;
            Logger2.log(StringDecryptor.decode(new byte[]{}, 18), size);

            // Landscape: size the body from the limited height and put the close icon beside the header
            if (screenWidth > screenHeight) {
                if (bodyMaxHeight > screenHeight) {
                    bodyMaxHeight = screenHeight;
                }

                int bodySize = bodyMaxHeight - headerSize;
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(bodySize, bodySize
                        - DimenUtil.dip2px(getContext(), 10));
                // The negative bottom margin, equal to the header height, lets the centred body
                // extend downward by that much.
                lp.bottomMargin = headerSize * -1;
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                bodyLayout.setLayoutParams(lp);
                String bodyMaxHeight1s = StringDecryptor.decode(new byte[]{}, 178) + bodyMaxHeight;
                Logger2.log(StringDecoder.decode(new byte[]{}, 173), bodyMaxHeight1s);
                String headerSize1s = StringDecryptor.decode(new byte[]{}, 56) + headerSize;
                Logger2.log(StringDecoder.decode(new byte[]{}, 206), headerSize1s);
                int headerMarginLeft = DimenUtil.dip2px(getContext(), 70);
                // The header is as wide as the clamped body height minus 70dp on each side, and
                // 60dp high. With the numbers above and 70dp as 140, it is 320 by 120. It is
                // placed above the body and overlaps it by 34dp.
                lp = new RelativeLayout.LayoutParams(bodyMaxHeight - headerMarginLeft * 2, headerSize);
                lp.bottomMargin = DimenUtil.dip2px(getContext(), -34);
                lp.topMargin = DimenUtil.dip2px(getContext(), 10);
                lp.addRule(RelativeLayout.ABOVE, bodyLayoutResId);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                headerImage.setLayoutParams(lp);
                // headerSize is reused from here on as the 40dp square size of the close icon, so
                // it no longer holds the header height.
                headerSize = DimenUtil.dip2px(getContext(), 40);
                lp = new RelativeLayout.LayoutParams(headerSize, headerSize);
                // The close icon sits to the right of the header image, 10dp away and 18dp down.
                lp.addRule(RelativeLayout.RIGHT_OF, headerImageResId);
                lp.leftMargin = DimenUtil.dip2px(getContext(), 10);
                lp.topMargin = DimenUtil.dip2px(getContext(), 18);
                closeIcon.setLayoutParams(lp);

            } else {
                // In portrait, the body is full width minus 30dp on each side and keeps the
                // unclamped 350dp height.
                int margin = DimenUtil.dip2px(getContext(), 30);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, bodyMaxHeight);
                lp.rightMargin = margin;
                lp.leftMargin = margin;
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                bodyLayout.setLayoutParams(lp);
                // The header is full width minus 70dp on each side, 60dp high, and placed above
                // the body with a -22dp bottom margin so that it overlaps the body's top.
                margin = DimenUtil.dip2px(getContext(), 70);
                lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, headerSize);
                lp.rightMargin = margin;
                lp.leftMargin = margin;
                lp.bottomMargin = DimenUtil.dip2px(getContext(), -22);
                lp.addRule(RelativeLayout.ABOVE, bodyLayoutResId);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                headerImage.setLayoutParams(lp);
            }

            // The no-title feature has to be requested before content is added, so this call comes
            // before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.setContentView(baseView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            Window dialogWindow = getWindow();
            if (null != dialogWindow) {
                // Clearing the dim flag, setting the dim amount to 0, using a transparent
                // background and matching the window to the parent together leave only the
                // inflated layout visible over the screen.
                dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
                dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
                dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                dialogWindow.setDimAmount(0);
            }
        } else {
            // In the fallback path, the window is centred and wraps its content instead of filling
            // the screen.
            String contextPackageName = context.getPackageName();
            Window dialogWindow = getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            int dialogLayoutID = context.getResources().getIdentifier(StringDecryptor.decode(new byte[]{}, 127),
                    StringDecryptor.decode(new byte[]{}, 90), contextPackageName);
            ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(dialogLayoutID, null);
            // This view is the only one found through the generated R class, and it is used
            // without a null check, so the fallback layout has to contain txt_kfdh.
            TextView txt_kfdh = (TextView) view.findViewById(R.id.txt_kfdh);
            txt_kfdh.setText(StringDecryptor.decode(new byte[]{}, 47));
            setContentView(view);

            int diaLogBg = context.getResources().getIdentifier(StringDecryptor.decode(new byte[]{}, 152),
                    StringDecryptor.decode(new byte[]{}, 183), contextPackageName);
            getWindow().setBackgroundDrawableResource(diaLogBg);

            // The formatting works as in the custom path, but progressText and messageText here
            // are locals that hide the fields, so those fields stay unset on this path.
            if (layoutResId > 0) {
                DecimalFormat df = new DecimalFormat(StringDecryptor.decode(new byte[]{}, 146));
                TextView progressText = (TextView) findViewById(context.getResources().getIdentifier(StringDecryptor.decode(new byte[]{}, 25),
                        StringDecoder.decode(new byte[]{}, 36), contextPackageName));
                if (progressText != null) {
                    String percentVal = df.format(layoutResId / 100.0) + StringDecoder.decode(new byte[]{}, 209);
                    progressText.setText(percentVal);
                }
            }
            if (message.length() > 0) {
                TextView messageText = (TextView) findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 73),
                        StringDecryptor.decode(new byte[]{}, 172), contextPackageName));
                if (messageText != null) {
                    messageText.setHorizontallyScrolling(true);
                    messageText.setMarqueeRepeatLimit(-1);
                    messageText.setClickable(true);
                    messageText.setFocusableInTouchMode(true);
                    messageText.requestFocus();
                    messageText.setText(message);
                }
            }

            // These views are found so that setProgress works on this path as well.
            this.percentText = (TextView) findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 65),
                    StringDecoder.decode(new byte[]{}, 54), contextPackageName));
            this.percentIcon = (ImageView) findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 176),
                    StringDecoder.decode(new byte[]{}, 207), contextPackageName));
            // The close icon is optional here and is wired only when the layout has it.
            ImageView close_ic = (ImageView) findViewById(context.getResources().getIdentifier(StringDecryptor.decode(new byte[]{}, 236),
                    StringDecryptor.decode(new byte[]{}, 246), contextPackageName));
            if (close_ic != null) {
                close_ic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
            cancelButton = findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 253),
                    StringDecoder.decode(new byte[]{}, 31), contextPackageName));
            if (cancelButton != null) {
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getCancelListener(MessageDialog.this) != null) {
                            getCancelListener(MessageDialog.this).onClick(v);
                        }
                    }
                });
            }
            // Both buttons start hidden on this path and appear only once a non-null listener is
            // given to their setter.
            cancelButton.setVisibility(View.GONE);
            confirmButton = findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 163),
                    StringDecoder.decode(new byte[]{}, 138), contextPackageName));
            if (confirmButton != null) {
                confirmButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (getConfirmListener(MessageDialog.this) != null) {
                            getConfirmListener(MessageDialog.this).onClick(v);
                        }
                    }
                });
            }
            confirmButton.setVisibility(View.GONE);
            // This is the only place titleText is found, so setTitle has effect only with the
            // fallback layout.
            titleText = (TextView) findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 127),
                    StringDecryptor.decode(new byte[]{}, 102), contextPackageName));
        }

    }

    /**
     * This mirrors setCancelListener: a null listener hides the confirm button and a non-null one
     * shows it, and the stored field is what its click handler calls.
     */
    public void setConfirmListener(View.OnClickListener confirmListener) {
        int visibility = confirmListener == null ? View.GONE : View.VISIBLE;
        confirmButton.setVisibility(visibility);
        this.confirmListener = confirmListener;
    }

    /**
     * progress is a fraction: 0.42 shows the prefix, then 42, then the suffix. The int cast
     * truncates, so 0.999 shows 99. Values of 0 or below leave the text and icon as they were and
     * do not hide them.
     */
    public void setProgress(float progress) {
        if (progress > 0) {
            percentText.setText(StringDecryptor.decode(new byte[]{}, 24) + (int) (progress * 100.0F)
                    + StringDecoder.decode(new byte[]{}, 38));
            percentText.setVisibility(View.VISIBLE);
            percentIcon.setVisibility(View.VISIBLE);
        }
    }
}
