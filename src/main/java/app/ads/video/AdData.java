package app.ads.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import app.ad.view.AdEvent;

/**
 * The native ad data that the loaders fill, as they name it: Placeholder's data with the network's
 * ad object and tag; the loaders' other names of Placeholder's members are one-line aliases.
 */
public class AdData extends Placeholder {

    private Object ad;
    private String tag;
    private String adType;

    public AdData(Context context, AdEvent event) {
        super(context, event);
    }

    /** The ad network's ad object. */
    public void setAd(Object ad) {
        this.ad = ad;
    }

    public Object getAd() {
        return ad;
    }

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
        setView(container);
    }

    public void setDesc(String desc) { setSummary(desc); }

    public String getBody() { return getSummary(); }

    public void setCta(String cta) { setLabel(cta); }

    public void setImages(List<String> images) { addLastUpdates(images); }

    public List<String> getImages() { return getLastUpdate(); }

    public void setLogo(Bitmap logo) { setDescription(logo); }

    public Bitmap getCover() { return getImage(); }

    public void setVideoView(View view) { setView(view); }

    public VideoAdListener getListener() { return getDecoder(); }
}
