/*
 * Holds one loaded ad's data for the loaders. It adds setters over the public fields of
 * BaseAdData, plus its own fields for the network's ad object, a tag and an ad type. Aliases map
 * other loaders' names onto the same members: setDesc and getBody go through summary, setCta
 * through label, setVideoView and attachTo through view, and setTemplateAd through ad. Writing
 * under one name changes what the other names read.
 */
package app.ads.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import app.ad.view.AdEvent;

public class AdData extends BaseAdData {
    /**
     * 初始化变量
     *
     * @param context context
     * @param config  adconfig
     */
    public AdData(Context context, AdEvent config) {
        // The context is not kept; only config is stored, and getAdConfig returns that same
        // object.
        super(context, config);
    }

    @Override
    public String getTimer() {
        return super.getTimer();
    }

    public void setTimer(String timer) {
        super.timer = timer;
    }

    public void setSummary(String summary) {
        super.summary = summary;
    }

    public void setIcon(Object icon) {
        super.icon = icon;
    }

    @Override
    public String getDeadline() {
        return super.getDeadline();
    }

    public void setLabel(String label){
        super.label = label;
    }


    @Override
    public String getSummary(){
       return super.getSummary();
    }

    public Object getIcon(){
        return super.icon;
    }


    /**
     * 设置标题
     * @param title title
     */
    public void setTitle(String title){
        super.title = title;
    }
    /**
     * 设置布局回调
     *
     * @param listener AdLayoutCallback
     */
    public void setLayoutCallback(AdLayoutCallback listener) {
        // Only the ViewGroup overload of applyLayout calls this callback; the AdSlot overload
        // calls the listener set by setLayoutListener instead.
        super.layoutCallback = listener;
    }
    @Override
    public View getView(){
       return super.getView();
    }

    /**
     * 设置布局监听
     *
     * @param listener AdLayoutListener
     */
    public void setLayoutListener(AdLayoutListener listener) {
        super.layoutListener = listener;
    }

    public AdEvent getAdConfig() {
        return super.config;
    }

    public void setImage(Bitmap image) {
        super.image = image;
    }

    public void setView(View view){
        super.view = view;
    }

    public void setDeadline(String deadline){
        super.deadline = deadline;
    }

    // The loaders' names of this data: the network's ad object, a tag, the ad type,
    // and one-line aliases of the members above.

    private Object ad;
    private String tag;
    private String adType;

    /** The ad network's ad object. */
    public void setAd(Object ad) {
        this.ad = ad;
    }

    public Object getAd() {
        return ad;
    }

    /**
     * Template ads share the ad field, so getAd and getTemplateAd return the same object whichever
     * setter was called last.
     */
    public void setTemplateAd(Object ad) {
        setAd(ad);
    }

    public Object getTemplateAd() {
        return getAd();
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getAdType() {
        return adType;
    }

    /** A template ad renders into its container: the container is the ad's view. */
    public void attachTo(ViewGroup container) {
        // The container replaces any view set earlier, since setView, setVideoView and this method
        // all write the same field.
        setView(container);
    }

    public void setDesc(String desc) { setSummary(desc); }

    public String getBody() { return getSummary(); }

    public void setCta(String cta) { setLabel(cta); }

    /**
     * Appends to the existing list rather than replacing it: calling with [a] and then with [b]
     * leaves [a, b].
     */
    public void setImages(List<String> images) { super.images.addAll(images); }



    public Bitmap getCover() { return getImage(); }

    public void setVideoView(View view) { setView(view); }

    /**
     * Returns BaseAdData.videoListener, which is null after clear.
     */
    public VideoAdListener getListener() { return videoListener; }
}
