/*
 * Base holder for an ad's display data: public fields for texts, images, the view and the
 * listeners, which subclasses such as AdData fill directly. Both applyLayout overloads hand the
 * container, the views and the layout params to whichever callback or listener is set. Then, when
 * a config is present and its track id is not -1, they send one of two string pairs through
 * config.track, chosen by config.isEnabled, and flush it. clear drops the references and releases
 * the config once the ad is done.
 */
package app.ads.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import com.xiaomi.onetrack.util.Logger2;
import app.ad.view.AdEvent;
import app.text.decode.StringDecryptor;

public class BaseAdData {

    public String deadline;
    public String timer;

    /**
     * 加载标题
     */
    public String title;

    /**
     * 加载的描述
     */
    public String summary;

    public String label;

    public Object icon;

    public String header;

    /**
     * Starts empty rather than null, so getImages and AdData.setImages work before any load; clear
     * sets it to null.
     */
    public List<String> images = new ArrayList<>();

    /**
     * 加载的图片
     */
    public Bitmap image;

    public View view;

    public AdEvent config;


    public VideoAdListener videoListener;

    public Bitmap logo;

    public Marker marker;
    public AdLayoutCallback layoutCallback;
    public AdLayoutListener layoutListener;
    public AdCallback callback;

    public BaseAdData() {
    }

    public BaseAdData(Context context, AdEvent config) {
        this.config = config;
    }

    public void applyLayout(ViewGroup container, List<View> views, ViewGroup.LayoutParams params) {
        // Casts to reach the FrameLayout overload; params of another LayoutParams subclass throw
        // ClassCastException, while null passes through unchanged.
        applyLayout(container, views, (FrameLayout.LayoutParams) params);
    }


    public View getView() {
        return view;
    }

    public void applyLayout(ViewGroup container, List<View> views, FrameLayout.LayoutParams params) {
        if (layoutCallback != null) {
            layoutCallback.onLayout(container, views, params);
        }
        // 按配置状态选择两段字符串并交给配置对象处理
        if (config != null && config.getTrackId() != -1) {
            if (config.isEnabled()) {
                config.track(StringDecryptor.decode(new byte[]{}, 136), StringDecryptor.decode(new byte[]{}, 166));
            } else {
                config.track(StringDecryptor.decode(new byte[]{}, 140), StringDecryptor.decode(new byte[]{}, 207));
            }
            // flush runs after whichever pair was tracked.
            config.flush();
        }
    }


    public interface AdLayoutCallback {

        void onLayout(ViewGroup container, List<View> views, FrameLayout.LayoutParams params);
    }


    public interface AdCallback {
    }

    public interface AdLayoutListener {
        void onLayout(AdSlot container, List<View> views, FrameLayout.LayoutParams params);
    }

    public String getTimer() {
        return timer;
    }

    public void setLogo(Bitmap logo) {
        this.logo = logo;
    }

    public String getHeader() {
        return header;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    public AdEvent getConfig() {
        return config;
    }

    public String getSummary() {
        return summary;
    }

    public Bitmap getImage() {
        return image;
    }

    public Bitmap getLogo() {
        return logo;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * Same steps as the FrameLayout overload, but for an AdSlot container: it calls layoutListener
     * instead of layoutCallback and sends its own two string pairs.
     */
    public void applyLayout(AdSlot container, List<View> views, FrameLayout.LayoutParams params) {
        if (layoutListener != null) {
            layoutListener.onLayout(container, views, params);
        }
        // 按配置状态选择两段字符串并交给配置对象处理
        if (config != null && config.getTrackId() != -1) {
            if (config.isEnabled()) {
                config.track(StringDecryptor.decode(new byte[]{}, 172), StringDecryptor.decode(new byte[]{}, 103));
            } else {
                config.track(StringDecryptor.decode(new byte[]{}, 142), StringDecryptor.decode(new byte[]{}, 88));
            }
            config.flush();
        }
    }

    public String getTitle() {
        return title;
    }

    public void clear() {
        if (config != null) {
            // detach runs before the fields are cleared and release runs near the end; config
            // itself is never set to null, so getConfig still returns it afterwards.
            config.detach();
        }
        Logger2.log(StringDecryptor.decode(new byte[]{}, 229), StringDecryptor.decode(new byte[]{}, 129));
        // Only the logo bitmap is recycled; image is just set to null.
        if (logo != null && !logo.isRecycled()) {
            logo.recycle();
        }
        logo = null;
        image = null;
        if (icon != null) {
            icon = null;
        }
        if (images != null) {
            images.clear();
            // From here on images is null, so getImages returns null and AdData.setImages throws
            // NullPointerException until a new list is assigned.
            images = null;
        }
        if (marker != null) {
            marker = null;
        }
        if (layoutCallback != null) {
            layoutCallback = null;
        }
        if (callback != null) {
            callback = null;
        }
        if (videoListener != null) {
            videoListener = null;
        }
        if (config != null) {
            config.release();
        }
        if (view != null) {
            view = null;
        }
    }

    /**
     * Playback events a video ad reports: an error with a code and message, then load, start,
     * pause, resume and completion. AdData.getListener hands this listener out.
     */
    public interface VideoAdListener {


        void onError(int code, String message);

        void onVideoLoad();

        void onVideoAdStartPlay();


        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onVideoAdComplete();
    }

    public interface Marker {
    }

    public String getLabel() {
        return label;
    }
}
