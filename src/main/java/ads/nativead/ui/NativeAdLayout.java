/*
 * Builds a native ad view from four children: a media container, a background view, a label text
 * view and a horizontal logo row. setupRenderer creates them, stacks three of them in a content
 * frame and registers their ids with a view binder. The image and media setters only add into the
 * media container, so setupRenderer must run before those setters and before isReady. isReady
 * reads a JSON config from adPresenter, sizes this view to the bounding box of the regions it
 * describes and places each child inside that box. It then attaches the logo row and returns true.
 */
package ads.nativead.ui;

import com.xiaomi.onetrack.util.Logger2;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jh.xxsj.mi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.video.AdData;
import app.ads.video.AdSlot;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;
import ads.nativead.overlay.NativeAdBaseView;

/**
 * Holds its child views as public fields so the inherited rendering flow and the binder can reach
 * them after setupRenderer assigns them.
 */
public class NativeAdLayout extends NativeAdBaseView {


    /**
     * Parent of the thumbnail or media view and, once isReady runs, of the logo row.
     */
    public FrameLayout imageContainer;
    public LinearLayout logoLayout;
    public View background;
    public TextView labelView;
    public FrameLayout contentLayout;

    public NativeAdLayout(@NonNull Context context, AdData adData) {
        super(context, adData);
        // Logs the ad data passed in, through its string form, when the view is constructed.
        Logger2.log(StringDecryptor.decrypt(new byte[] {},
                0xb8), StringDecoder.decode(new byte[] {}, 143) + adData);
    }

    @Override
    public void setImageViewParams(Bitmap thumbnail) {
        // FIT_CENTER scales the bitmap to fit inside the container while keeping its aspect ratio,
        // so any spare space is left empty.
        ImageView adImageView = new ImageView(getContext());
        adImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        adImageView.setId(R.id.native_ad_image);
        adImageView.setImageBitmap(thumbnail);
        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageLayoutParams.gravity = Gravity.CENTER;
        // Each call adds one more child and nothing is removed, so repeated calls stack images in
        // the same container.
        imageContainer.addView(adImageView, imageLayoutParams);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams mediaViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mediaViewParams.gravity = Gravity.CENTER;
        // Shares the container with the thumbnail path, so a media view fills the same region an
        // image would.
        imageContainer.addView(mediaView, mediaViewParams);
    }

    @Override
    public void setupRenderer() {
        imageContainer = new FrameLayout(getContext());
        background = new View(getContext());
        labelView = new TextView(getContext());
        contentLayout = new FrameLayout(getContext());
        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        // FrameLayout draws children in insertion order, so the media sits at the bottom, the
        // background above it and the label on top.
        contentLayout.addView(imageContainer);
        contentLayout.addView(background);
        contentLayout.addView(labelView);
        // WRAP_CONTENT applies to the content frame inside this view; isReady later sets explicit
        // sizes on the children and on this view itself.
        addView(contentLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        imageContainer.setId(R.id.native_ad_media);
        background.setId(R.id.native_ad_frame);
        labelView.setId(R.id.native_ad_title);

        background.setBackgroundColor(Color.TRANSPARENT);
        labelView.setBackgroundColor(Color.TRANSPARENT);

        // The logo row is not added to any parent here; isReady places it inside the media
        // container.
        logoLayout.setId(R.id.native_ad_logo);


        // The binder searches contentLayout by these ids, so the ids set above must match the ones
        // registered here.
        AdSlot.AdViewBinder adViewBinder = new AdSlot.AdViewBinder(contentLayout);
        adViewBinder.setTitleId(R.id.native_ad_title);
        adViewBinder.setImageId(R.id.native_ad_media);
        adViewBinder.setLogoId(R.id.native_ad_logo);
        binder = adViewBinder;
    }

    @Override
    public String getAdKey() {
        return StringDecryptor.decrypt(new byte[] {}, 0xb9);
    }

    @Override
    public boolean isReady() {
        try {
            // A JSON syntax error, or a bad colour string given to Color.parseColor, is caught
            // below; the rest of the layout step is then skipped, but the logo is still attached.
            final String configJson = adPresenter.requestConfig(StringDecryptor.decrypt(new byte[] {},
                    0x8d));
            JSONObject config = new JSONObject(configJson);
            Logger2.log(StringDecoder.decode(new byte[] {}, 0x1c), StringDecryptor.decrypt(new byte[] {}, 162) + configJson);
            final JSONObject mediaBase = config.optJSONObject(StringDecoder.decode(new byte[] {}, 0x60));
            final JSONArray backLabelBases = config.optJSONArray(StringDecryptor.decrypt(new byte[] {}, 0xea));
            // The layout runs only when the array has at least one entry and the media object is
            // present; otherwise every child keeps the layout it already has.
            if (backLabelBases != null && backLabelBases.length() > 0 && mediaBase != null) {
                JSONObject backOption = backLabelBases.optJSONObject(0);
                JSONObject labelBase = null;
                // A second array entry is optional and describes the label; without it the label
                // reuses the background rectangle.
                if (backLabelBases.length() > 1) {
                    labelBase = backLabelBases.optJSONObject(1);
                    if (labelBase != null) {
                        String levalstyle = labelBase.optString(StringDecoder.decode(new byte[] {}, 0x81));
                        if (!TextUtils.isEmpty(levalstyle)) {
                            // A colour is applied only when the string contains the decoded
                            // marker; a string that passes but is malformed makes parseColor
                            // throw.
                            if (levalstyle.contains(StringDecoder.decode(new byte[] {}, 0xdd)))
                                labelView.setBackgroundColor(Color.parseColor(levalstyle));
                        }
                    }
                }
                String backgroundColor = backOption.optString(StringDecoder.decode(new byte[] {}, 0x6e));
                if (!TextUtils.isEmpty(backgroundColor)) {
                    if (backgroundColor.contains(StringDecoder.decode(new byte[] {}, 0xc0)))
                        background.setBackgroundColor(Color.parseColor(backgroundColor));
                }
                // optInt returns 0 for a missing or non-numeric key, so an absent field becomes a
                // zero margin or size.
                int translateLeftMargin = backOption.optInt(StringDecoder.decode(new byte[] {}, 0x90));
                int translateTopMargin = backOption.optInt(StringDecoder.decode(new byte[] {}, 0x85));
                int translateWidth = backOption.optInt(StringDecryptor.decrypt(new byte[] {}, 0x05));
                int translateHeight = backOption.optInt(StringDecryptor.decrypt(new byte[] {}, 0x8f));
                // Turns left plus width into a right edge: left 10 and width 100 give 110.
                int translateRightMargin = translateLeftMargin + translateWidth;
                int translateBottomMargin = translateTopMargin + translateHeight;
                int labelLeftMargin = translateLeftMargin;
                int labelTopMargin = translateTopMargin;
                int labelWidth = translateWidth;
                int labelHeight = translateHeight;
                int labelRightMargin = translateRightMargin;
                int labelBottomMargin = translateBottomMargin;
                if (labelBase != null) {
                    labelLeftMargin = labelBase.optInt(StringDecryptor.decrypt(new byte[] {}, 0x4a));
                    labelTopMargin = labelBase.optInt(StringDecoder.decode(new byte[] {}, 0x6a));
                    labelWidth = labelBase.optInt(StringDecryptor.decrypt(new byte[] {}, 0x09));
                    labelHeight = labelBase.optInt(StringDecryptor.decrypt(new byte[] {}, 0xe9));
                    labelRightMargin = labelLeftMargin + labelWidth;
                    labelBottomMargin = labelTopMargin + labelHeight;
                }
                int imageLeftMargin = mediaBase.optInt(StringDecoder.decode(new byte[] {}, 0xb3));
                int imageTopMargin = mediaBase.optInt(StringDecoder.decode(new byte[] {}, 0x16));
                int imageWidth = mediaBase.optInt(StringDecoder.decode(new byte[] {}, 0x8c));
                int imageHeight = mediaBase.optInt(StringDecryptor.decrypt(new byte[] {}, 0x77));
                // Despite the names, these hold the media region's right and bottom edges.
                int logoLeftMargin = imageLeftMargin + imageWidth;
                int logoTopMargin = imageTopMargin + imageHeight;


                // This view spans the bounding box of the background, label and media regions;
                // each child is then placed relative to that box.
                int parentLeft = Math.min(Math.min(translateLeftMargin, labelLeftMargin), imageLeftMargin);
                int parentTop = Math.min(Math.min(translateTopMargin, labelTopMargin), imageTopMargin);
                // The width runs from the smallest left edge to the largest right edge. With a
                // background spanning 10..110, a label spanning 20..80 and media spanning 0..200,
                // the left is 0 and the width is 200.
                int parentWidth = Math.max(Math.max(translateRightMargin
                        , labelRightMargin), logoLeftMargin) - parentLeft;
                int parentHeight = Math.max(Math.max(translateBottomMargin, labelBottomMargin), logoTopMargin) - parentTop;

                FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(parentWidth, parentHeight);
                contentLayoutParams.topMargin = parentTop;
                contentLayoutParams.leftMargin = parentLeft;
                // Places this view at the bounding box's top-left corner with the box's size,
                // using margins inside its own parent.
                setLayoutParams(contentLayoutParams);

                FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(translateWidth, translateHeight);
                // Child offsets are relative to the box. A background top of 30 with a box top of
                // 0 gives a top margin of 30.
                imageLayoutParams.topMargin = translateTopMargin - parentTop;
                imageLayoutParams.leftMargin = translateLeftMargin - parentLeft;
                background.setLayoutParams(imageLayoutParams);


                FrameLayout.LayoutParams backLabelLayoutParams = new FrameLayout.LayoutParams(labelWidth, labelHeight);
                backLabelLayoutParams.topMargin = labelTopMargin - parentTop;
                backLabelLayoutParams.leftMargin = labelLeftMargin - parentLeft;
                labelView.setLayoutParams(backLabelLayoutParams);


                FrameLayout.LayoutParams mediaLayoutParams = new FrameLayout.LayoutParams(imageWidth, imageHeight);
                mediaLayoutParams.topMargin = imageTopMargin - parentTop;
                mediaLayoutParams.leftMargin = imageLeftMargin - parentLeft;
                imageContainer.setLayoutParams(mediaLayoutParams);


            }

        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
        }

        // Runs whether or not the config was applied, pinning the logo row to the bottom-right
        // corner of the media container.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        imageContainer.addView(logoLayout, layoutParams);
        // Passes the now-attached logo row to the inherited setGGLogo.
        setGGLogo(logoLayout);
        // Appends the background, the media container and the label to the inherited views list,
        // in that order.
        views.add(background);
        views.add(imageContainer);
        views.add(labelView);


        // Returns true on every path, including when the config could not be read or applied.
        return true;
    }
}
