package ads.nativead.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ads.nativead.core.view.ui.BorderedNativeAdView;
import ads.nativead.ui.NativeAdLayout;
import app.ads.video.AdSlot;
import app.ads.video.AdData;
import app.util.ViewHelper;
import sdk.core.ad.nativead.ui.NativeAdCardView;

/**
 * A native ad's card over the game. A renderer builds its frame (setupRenderer), takes the ad's media
 * (its video view, else its picture), sets its geometry (isReady) and names the views that click through;
 * the frame then goes to the ad network through the ad's data (applyLayout). Closing takes the card away
 * and closes the ad.
 */
public abstract class NativeAdBaseView extends FrameLayout {

    public final AdData adData;
    /** The ad's request, as the renderers read it. */
    public final AdPresenter adPresenter;
    /** The views that click through to the ad. */
    public final List<View> views = new ArrayList<>();
    /** The ids of the frame's parts, which the renderer sets up. */
    public AdSlot.AdViewBinder binder;

    public NativeAdBaseView(Context context, AdData data) {
        super(context);
        adData = data;
        adPresenter = new AdPresenter(data.getAdConfig());
    }

    /** The renderer of the ad: the first whose key is the ad's key; NativeAdCardView takes any key. */
    public static NativeAdBaseView create(Context context, AdData data) {
        NativeAdBaseView[] renderers = {new NativeAdLayout(context, data), new BorderedNativeAdView(context, data),
                new NativeAdCardView(context, data)};
        for (NativeAdBaseView renderer : renderers) {
            if (TextUtils.equals(renderer.getAdKey(), renderer.adPresenter.getKey())) {
                return renderer;
            }
        }
        return null;
    }

    /** Lays the ad out and hands its frame to the ad network; false when the renderer's geometry fails. */
    public boolean render() {
        setupRenderer();
        if (adData.getView() != null) {
            setMediaViewParams(adData.getView());
        } else if (adData.getImage() != null) {
            setImageViewParams(adData.getImage());
        }
        if (!isReady()) {
            return false;
        }
        adData.applyLayout(binder.build(), views, null);
        return true;
    }

    public abstract void setImageViewParams(Bitmap bitmap);

    public abstract void setMediaViewParams(View view);

    public abstract void setupRenderer();

    /** The ad key this renderer shows. */
    public abstract String getAdKey();

    /** Sets the renderer's geometry from the request; false when it cannot. */
    public abstract boolean isReady();

    /** A tap on the card. */
    public void onClick() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            onClick();
        }
        return super.dispatchTouchEvent(event);
    }

    /** Takes the card away and closes the ad. */
    public void dismiss() {
        ViewHelper.removeFromParent(this);
        adPresenter.dismiss();
        adData.clear();
    }

    /** Puts the ad's logo into the renderer's logo corner. */
    public void setGGLogo(LinearLayout logoLayout) {
        Bitmap logo = adData.getLogo();
        if (logo != null) {
            ImageView logoView = new ImageView(getContext());
            logoView.setImageBitmap(logo);
            logoLayout.addView(logoView);
        }
    }
}
