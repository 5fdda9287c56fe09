/*
 * A native ad card view. setupRenderer builds the card first: for one key it builds a bare white
 * frame holding only a media container, and for all others it inflates native_ad_card and finds
 * its close buttons, touch guard and overlay. It then binds listeners and adds the card centred.
 * setImageViewParams and setMediaViewParams put the ad's media into mediaContainer. isReady then
 * reads size and margin parameters from the presenter and picks one of three layout branches by
 * adKey. It sizes the frame and close buttons and sets this view's layout params. It returns
 * false, after reporting an error, when placement fails or anything throws.
 */
package sdk.core.ad.nativead.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.jh.xxsj.mi.R;
import com.quavotor.RatioFrameLayout;

import app.ad.view.AdViewManager;
import app.ads.video.AdSlot;
import app.ads.video.AdData;
import ads.nativead.overlay.NativeAdBaseView;
import app.ads.video.AdSlot.AdViewBinder;
import sdk.core.ad.tracking.ViewTracker;
import app.asset.crypto.ScreenSize;
import app.asset.crypto.ScreenSizeLoader;
import com.xiaomi.onetrack.util.Logger2;
import app.util.DimenUtil;
import app.util.ViewHelper;
import adbridge.core.HostState;
import ads.nativead.overlay.BaseAdView;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

public class NativeAdCardView extends NativeAdBaseView {

    /**
     * Root of the card, built in setupRenderer and added to this view; isReady may resize it.
     */
    public ViewGroup contentView;

    /**
     * Receives the ad media from setImageViewParams and setMediaViewParams; it exists on both
     * setupRenderer paths.
     */
    public RatioFrameLayout mediaContainer;

    /**
     * Found only in the inflated layout; stays null on the bare-frame path of setupRenderer.
     */
    public RelativeLayout adFrame;

    /**
     * Hidden until isReady shows it for certain layout types; a click dismisses the ad.
     */
    public ImageView cornerCloseView;

    public ImageView overlayView;

    public ImageView closeView;

    /**
     * Consumes every touch it gets (see bindListeners); isReady shows it together with the overlay
     * when the close-size setting is positive.
     */
    public ImageView touchView;

    /**
     * Close button whose size setMiColseClick sets in dp.
     */
    public ImageView miCloseView;

    /**
     * Copied from the presenter in setupRenderer; isReady branches on it and may overwrite it, and
     * onClick compares it.
     */
    public String adKey;

    public String logTag = StringDecryptor.decrypt(new byte[]{}, 45);

    public NativeAdCardView(@NonNull Context context, AdData adSlot) {
        super(context, adSlot);
    }

    // Resizes the close button to the given size in dp; small buttons get an extra margin.
    private void setMiColseClick(float f2) {
        // Up to 10 dp, the params are replaced by a copy with 22-pixel top and left margins
        // (setMargins takes pixels). isReady clamps to 10..20, so from there only exactly 10 gets
        // this margin.
        if (f2 <= 10.0f) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.miCloseView.getLayoutParams());
            layoutParams.setMargins(22, 22, 0, 0);
            this.miCloseView.setLayoutParams(layoutParams);
        }
        // Width and height receive the same converted size, so the button stays square;
        // requestLayout applies the changed params.
        this.miCloseView.getLayoutParams().width = DimenUtil.toPx(HostState.getManager().getApplication(), f2);
        this.miCloseView.getLayoutParams().height = DimenUtil.toPx(HostState.getManager().getApplication(), f2);
        this.miCloseView.requestLayout();
    }

    /**
     * Static accessor through which the anonymous listeners read logTag.
     */
    public static String getLogTag(NativeAdCardView provider) {
        return provider.logTag;
    }

    @Override
    public void onClick() {
        // A null or empty layout type is compared as an empty string. Only when both the
        // lower-cased type and adKey match their decoded values does a click enlarge the close
        // button to 20 dp.
        if (TextUtils.equals(!TextUtils.isEmpty(adPresenter.getLayoutType()) ? adPresenter.getLayoutType().toLowerCase() : "", StringDecryptor.decrypt(new byte[]{}, 127)) && StringDecryptor.decrypt(new byte[]{}, 19).equals(this.adKey)) {
            Logger2.log(this.logTag, StringDecryptor.decrypt(new byte[]{}, 92));
            setMiColseClick(20.0f);
        }
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // Each call adds another child: a fit-centred bitmap spanning the container's width, with
        // the height wrapping the image.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        this.mediaContainer.addView(imageView, layoutParams);
    }

    @Override
    public void setMediaViewParams(View view) {
        // Adds the given media view centred at its own size, then hands it to ViewTracker.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        this.mediaContainer.addView(view, layoutParams);
        ViewTracker.track(view);
    }

    public final void bindListeners() {
        // The null checks are needed because the bare-frame path of setupRenderer finds none of
        // these buttons; only views that exist get listeners.
        if (this.closeView != null) {
            this.closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NativeAdCardView.this.dismiss();
                }
            });
        }
        if (this.cornerCloseView != null) {
            this.cornerCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NativeAdCardView.this.dismiss();
                }
            });
        }
        if (this.touchView != null) {
            this.touchView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Returning true consumes the touch, so it never reaches the views beneath the
                    // guard; the listener only logs.
                    Logger2.log(NativeAdCardView.getLogTag(NativeAdCardView.this), StringDecoder.decode(new byte[]{}, 250));
                    return true;
                }
            });
        }
        if (this.miCloseView != null) {
            this.miCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger2.log(NativeAdCardView.getLogTag(NativeAdCardView.this), StringDecryptor.decrypt(new byte[]{}, 12));
                    NativeAdCardView.this.dismiss();
                }
            });
        }
        // Swallows clicks on the ad view itself.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public void setupRenderer() {
        // isReady reads adKey, contentView and the views found below. If it ran before this
        // method, adKey.hashCode() would throw and isReady would return false through its catch.
        this.adKey = adPresenter.getKey();
        // One decoded key gets a plain white FrameLayout holding only the media container, so
        // adFrame and every close view stay null.
        if (TextUtils.equals(this.adKey, StringDecryptor.decrypt(new byte[]{}, 92))) {
            this.contentView = new FrameLayout(getContext());
            this.contentView.setBackgroundColor(Color.WHITE);
            this.mediaContainer = new RatioFrameLayout(getContext());
            this.contentView.addView(this.mediaContainer);
        } else {
            // Inflating with a null parent leaves contentView without layout params until addView
            // below gives it FrameLayout params. isReady relies on those params when it casts
            // them.
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.native_ad_card, null);
            this.contentView = viewGroup;
            this.adFrame = viewGroup.findViewById(R.id.native_ad_frame);
            this.mediaContainer = this.contentView.findViewById(R.id.native_ad_media);
            this.closeView = this.contentView.findViewById(R.id.native_ad_close);
            this.cornerCloseView = this.contentView.findViewById(R.id.native_ad_corner_close);
            this.touchView = this.contentView.findViewById(R.id.native_ad_touch_guard);
            this.overlayView = this.contentView.findViewById(R.id.native_ad_overlay);
            this.miCloseView = this.contentView.findViewById(R.id.native_ad_mi_close);
        }
        AdViewBinder adViewBinder = new AdViewBinder(this.contentView);
        adViewBinder.bindContainer(R.id.native_ad_media);
        this.binder = adViewBinder;
        bindListeners();
        // On the bare-frame path adFrame is null when added here.
        this.views.add(this.adFrame);
        this.views.add(this.mediaContainer);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // contentView is centred at its own size; isReady later casts and edits these FrameLayout
        // params.
        addView(this.contentView, layoutParams);
    }

    @Override
    public String getAdKey() {
        // Asks the presenter each time, so it ignores the overwrite isReady may make to the adKey
        // field.
        return adPresenter.getKey();
    }

    @Override
    public boolean isReady() {
        FrameLayout.LayoutParams layoutParams;
        // Screen size; the code below compares topMargin with getWidth and centres with getHeight.
        ScreenSize adSettings = ScreenSizeLoader.load(AdViewManager.getManager().getApplication());
        try {
            // Width, height and both margins are parsed from presenter params. A missing or
            // non-numeric value throws, reaches the catch, reports an error and returns false.
            int width = Integer.parseInt(adPresenter.getParam(StringDecryptor.decrypt(new byte[]{}, 145)));
            int height = Integer.parseInt(adPresenter.getParam(StringDecryptor.decrypt(new byte[]{}, 80)));
            int leftMargin = Integer.parseInt(adPresenter.getParam(StringDecryptor.decrypt(new byte[]{}, 161)));
            int topMargin = Integer.parseInt(adPresenter.getParam(StringDecryptor.decrypt(new byte[]{}, 156)));
            // Two orientation values give wrap-content base params, and any other gives full
            // width; the branches below may overwrite width and height.
            if (adPresenter.getOrientation().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 136)) || adPresenter.getOrientation().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 247))) {
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            Logger2.logInfo(this.logTag, StringDecoder.decode(new byte[]{}, 128) + adPresenter.getUrl());
            // Lower-cased layout type, or empty when absent, used for the style checks below.
            String lowerCase = !TextUtils.isEmpty(adPresenter.getLayoutType()) ? adPresenter.getLayoutType().toLowerCase() : "";
            // Works as a string switch: hashCode picks which candidate to confirm with equals.
            // branch 0 and 1 are two decoded keys, and -1 is everything else.
            int branch = -1;
            int hashCode = this.adKey.hashCode();
            if (hashCode != -1396342996) {
                if (hashCode == -985760068 && this.adKey.equals(StringDecryptor.decrypt(new byte[]{}, 53))) {
                    branch = 0;
                }
            } else if (this.adKey.equals(StringDecoder.decode(new byte[]{}, 187))) {
                branch = 1;
            }
            if (branch != 0) {
                if (branch != 1) {
                    // Default branch: the adKey field is overwritten, which changes what onClick
                    // later compares.
                    this.adKey = StringDecryptor.decrypt(new byte[]{}, 121);
                    // If the card starts on screen but topMargin + height passes the screen width,
                    // width shrinks to the room left and leftMargin centres it. For example, width
                    // 1080, height 1920, topMargin 800 and card height 400 give width 280 and
                    // leftMargin (1920-280)/2 = 820.
                    if (topMargin + height > adSettings.getWidth() && topMargin <= adSettings.getWidth()) {
                        width = adSettings.getWidth() - topMargin;
                        leftMargin = (adSettings.getHeight() - width) / 2;
                    } else if (topMargin > adSettings.getWidth()) {
                        adPresenter.reportError(StringDecoder.decode(new byte[]{}, 155), StringDecryptor.decrypt(new byte[]{}, 104), "", "");
                        return false;
                    }
                    // For one layout type, a width under 240 dp becomes a 240-dp square.
                    if (TextUtils.equals(lowerCase, StringDecryptor.decrypt(new byte[]{}, 151)) && width < DimenUtil.toPx(HostState.getManager().getContext(), 240.0f)) {
                        height = DimenUtil.toPx(HostState.getManager().getContext(), 240.0f);
                        width = height;
                    }
                    // The adjusted values are applied here and written back to the presenter as
                    // strings below.
                    layoutParams.width = width;
                    layoutParams.height = height;
                    layoutParams.topMargin = topMargin;
                    layoutParams.leftMargin = leftMargin;
                    // For one layout type, the height drops to 90% of the width, truncated (width
                    // 400 gives 360), on both contentView and these params.
                    if (TextUtils.equals(lowerCase, StringDecoder.decode(new byte[]{}, 177))) {
                        FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) this.contentView.getLayoutParams();
                        int reducedHeight = (int) (width * 0.9d);
                        contentParams.height = reducedHeight;
                        layoutParams.height = reducedHeight;
                        this.contentView.setLayoutParams(contentParams);
                    }
                    adPresenter.setParam(StringDecoder.decode(new byte[]{}, 226), width + "");
                    adPresenter.setParam(StringDecryptor.decrypt(new byte[]{}, 20), height + "");
                    adPresenter.setParam(StringDecoder.decode(new byte[]{}, 124), leftMargin + "");
                    adPresenter.setParam(StringDecryptor.decrypt(new byte[]{}, 14), topMargin + "");
                    // Two layout types get a 5-dp padded frame background with the corner close
                    // button shown.
                    if (TextUtils.equals(lowerCase, StringDecoder.decode(new byte[]{}, 171)) || TextUtils.equals(lowerCase, StringDecryptor.decrypt(new byte[]{}, 141))) {
                        int px = DimenUtil.toPx(getContext(), 5.0f);
                        this.adFrame.setPadding(px, px, px, px);
                        this.adFrame.setBackgroundResource(R.drawable.native_ad_frame_bg);
                        this.cornerCloseView.setVisibility(View.VISIBLE);
                    }
                    ViewGroup.LayoutParams mediaParams = this.mediaContainer.getLayoutParams();
                    // Phones get a full-width media container with ratio 1 and orientation 0;
                    // tablets only get the full width.
                    if (!ViewHelper.isTablet(HostState.getManager().getActivity())) {
                        mediaParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        this.mediaContainer.setRatio(1.0f);
                        this.mediaContainer.setScreenOrientation(0);
                    } else {
                        mediaParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                    this.mediaContainer.setLayoutParams(mediaParams);
                } else {
                    // Branch 1 discards the parsed size and margins: full width, centred, with
                    // nothing written back to the presenter.
                    layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER;
                }
            } else {
                // Branch 0; this 10-dp padding is used by the framed layout types below.
                int padding = DimenUtil.toPx(getContext(), 10.0f);
                Logger2.logInfo(StringDecryptor.decrypt(new byte[]{}, 236), StringDecryptor.decrypt(new byte[]{}, 230) + adPresenter.getOrientation());
                // Two orientation values centre a wrap-height card. Any other fills the parent
                // height over a colour parsed from a decoded string; a malformed colour throws and
                // returns false through the catch.
                if (adPresenter.getOrientation().equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 174)) || adPresenter.getOrientation().equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 122))) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.gravity = Gravity.CENTER;
                } else {
                    setBackgroundColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 58)));
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                // One layout type squares adFrame on the screen height, so a height of 1080 gives
                // a 1080-by-1080 frame.
                if (TextUtils.equals(lowerCase, StringDecoder.decode(new byte[]{}, 170))) {
                    ViewGroup.LayoutParams frameParams = this.adFrame.getLayoutParams();
                    int side = adSettings.getHeight();
                    frameParams.height = side;
                    frameParams.width = side;
                    this.adFrame.setLayoutParams(frameParams);
                }
                String slotKey = adPresenter.getSlotKey();
                int orientation = HostState.getManager().getActivity().getResources().getConfiguration().orientation;
                // One layout type, with a matching slot key and in landscape, gets a 4:3 frame
                // three quarters of the screen height wide: 1080 gives 810 by 607 after integer
                // division.
                if (TextUtils.equals(lowerCase, StringDecryptor.decrypt(new byte[]{}, 15)) && slotKey.contains(StringDecoder.decode(new byte[]{}, 16)) && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ViewGroup.LayoutParams frameParams = this.adFrame.getLayoutParams();
                    int frameWidth = (adSettings.getHeight() * 3) / 4;
                    frameParams.width = frameWidth;
                    frameParams.height = (frameWidth * 3) / 4;
                    this.adFrame.setLayoutParams(frameParams);
                }
                // Three layout types get the padded frame. BaseAdView's type decides the close: 0
                // shows the corner close, and any other value shows the separate close and its
                // line.
                if (TextUtils.equals(lowerCase, StringDecoder.decode(new byte[]{}, 48)) || TextUtils.equals(lowerCase, StringDecoder.decode(new byte[]{}, 82)) || TextUtils.equals(lowerCase, StringDecryptor.decrypt(new byte[]{}, 3))) {
                    this.adFrame.setPadding(padding, padding, padding, padding);
                    this.adFrame.setBackgroundResource(R.drawable.native_ad_frame_bg);
                    if (BaseAdView.getInstance().getType() == 0) {
                        this.cornerCloseView.setVisibility(View.VISIBLE);
                    } else {
                        this.contentView.findViewById(R.id.native_ad_close_line).setVisibility(View.VISIBLE);
                        this.closeView.setVisibility(View.VISIBLE);
                    }
                }
                // For one layout type, a positive integer setting turns on the touch guard,
                // overlay and sized close. The size is clamped to 10..20 dp, so 5 becomes 10 and
                // 35 becomes 20.
                if (TextUtils.equals(lowerCase, StringDecoder.decode(new byte[]{}, 247))) {
                    int intValue = adPresenter.getIntValue(StringDecoder.decode(new byte[]{}, 177));
                    Logger2.log(this.logTag, StringDecryptor.decrypt(new byte[]{}, 119) + intValue);
                    if (intValue > 0) {
                        this.touchView.setVisibility(View.VISIBLE);
                        this.overlayView.setVisibility(View.VISIBLE);
                        this.miCloseView.setVisibility(View.VISIBLE);
                        if (intValue >= 20) {
                            intValue = 20;
                        } else if (intValue < 10) {
                            intValue = 10;
                        }
                        setMiColseClick(intValue);
                    }
                }
            }
            // Reached only on success; the chosen params are applied to this view itself.
            setLayoutParams(layoutParams);
            return true;
        } catch (Exception e) {
            // Any exception while sizing reports an error and makes the ad not ready instead of
            // propagating.
            adPresenter.reportError(StringDecoder.decode(new byte[]{}, 73), StringDecryptor.decrypt(new byte[]{}, 140), "", "");
            Logger2.logError(this.logTag, StringDecryptor.decrypt(new byte[]{}, 102) + adPresenter.getUrl() + StringDecoder.decode(new byte[]{}, 59), e);
            return false;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
