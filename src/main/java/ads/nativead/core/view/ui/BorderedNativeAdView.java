/*
 * Renders a native ad as a framed card: a media area sized from the presenter's width, the ad logo
 * at bottom right, an animated border over everything and a close button at top right.
 * setupRenderer must run first, because it creates the container, ratio and logo layouts and the
 * view binder that the other methods use. isReady then lays these out and places the whole view at
 * x and y with the given width and height. The image and media setters add their views into the
 * ratio layout.
 */
package ads.nativead.core.view.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.jh.xxsj.mi.R;
import com.quavotor.RatioFrameLayout;

import app.ads.video.AdData;
import app.ads.video.AdSlot.AdViewBinder;
import ads.nativead.overlay.NativeAdBaseView;
import app.util.DimenUtil;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;
import pl.droidsonroids.gif.GifImageView;

public class BorderedNativeAdView extends NativeAdBaseView {
    /**
     * These three layouts are null until setupRenderer creates them.
     */
    public FrameLayout containerLayout;
    public RatioFrameLayout ratioLayout;
    public LinearLayout logoLayout;

    public BorderedNativeAdView(@NonNull Context context, @NonNull AdData d) {
        super(context, d);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // The bitmap is scaled to fit, centered, and fills the ratio layout.
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setImageBitmap(bitmap);
        ratioLayout.addView(iv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        ratioLayout.addView(mediaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setupRenderer() {
        containerLayout = new FrameLayout(getContext());
        ratioLayout = new RatioFrameLayout(getContext());
        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);

        // The ids let the AdViewBinder below find the media and logo views inside the container.
        containerLayout.setId(R.id.native_ad_frame);
        ratioLayout.setId(R.id.native_ad_media);
        logoLayout.setId(R.id.native_ad_logo);

        addView(containerLayout);
        views.add(containerLayout);

        // bind the media and logo view ids
        AdViewBinder binder = new AdViewBinder(containerLayout);
        binder.setMediaViewId(R.id.native_ad_media);
        binder.setLogoViewId(R.id.native_ad_logo);
        this.binder = binder;
    }

    @Override
    public String getAdKey() {
        return StringDecoder.decode(new byte[]{}, 159);
    }

    @Override
    public boolean isReady() {
        // Position and size come from four strings turned into ints by the presenter; a result
        // that is not a number throws NumberFormatException.
        int x = Integer.parseInt(
                adPresenter.decrypt(StringDecryptor.decrypt(new byte[]{}, 36))
        );
        int y = Integer.parseInt(
                adPresenter.decrypt(
                        StringDecoder.decode(new byte[]{}, 1))
        );
        int width = Integer.parseInt(adPresenter.decrypt(StringDecoder.decode(new byte[]{}, 169)));
        int height = Integer.parseInt(
                adPresenter.decrypt(StringDecryptor.decrypt(new byte[]{}, 48))
        );

        // A 2 dp margin and a 15 dp close button, converted to pixels for the screen density.
        int padding = DimenUtil.dpToPx(getContext(), 2.0F);
        int closeSize = DimenUtil.dpToPx(getContext(), 15.0F);

        // The media area is as wide as the given width and 6/5 of it tall in integer math: a width
        // of 500 gives 600, and 333 gives 399.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, width * 6 / 5);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(padding, padding, padding, padding);
        containerLayout.addView(ratioLayout, layoutParams);
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        containerLayout.addView(logoLayout, logoParams);
        setGGLogo(logoLayout);

        GifImageView border = new GifImageView(getContext());
        border.setScaleType(ImageView.ScaleType.FIT_XY);
        border.setBackgroundResource(R.drawable.native_msg_gif_border);
        // Added after the media and logo, so the border draws above them.
        containerLayout.addView(border, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView closeImg = new ImageView(getContext());
        closeImg.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(closeSize, closeSize);
        param.gravity = Gravity.TOP | Gravity.RIGHT;
        param.setMargins(padding, padding, padding, padding);
        // The close button is the last child, so it draws above the border and gets taps first.
        containerLayout.addView(closeImg, param);

        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BorderedNativeAdView.this.dismiss();
            }
        });

        // The whole view uses the given height, apart from the 6/5 media area, and its margins
        // place it x pixels from the left and y from the top of its parent.
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(width, height);
        rootParams.topMargin = y;
        rootParams.leftMargin = x;
        setLayoutParams(rootParams);

        setBackgroundColor(Color.WHITE);
        // Returns true once layout succeeds; a parse failure above throws instead.
        return true;
    }
}
