/*
 * Forwards this ad adapter's lifecycle and ad-event hooks to the PreloadManager singleton, so
 * loading, closing, opening, splash, timeout clearing and source start each become one call on
 * that manager. The class keeps no ad state of its own apart from the static isAcBackOpen flag,
 * which loadAdSource sets from a remote config value.
 */
package com.app.ads;

import android.app.Activity;

import com.config.PropertyReader;

import ad.template.view.PreloadManager;
import app.ad.view.AdBase;
import app.ad.view.AdContext;
import app.ad.view.AdScreen;
import app.ad.view.AdEvent;
import app.ad.view.AdViewManager;
import com.xiaomi.onetrack.util.Logger2;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

/**
 * 广告联盟 Sdk 业务逻辑处理类
 */
public class AdAdapter extends AdBase {

	public final static String adapterName = StringDecoder.decode(new byte[]{}, 252);
	public final static String TAG = StringDecryptor.decode(new byte[]{}, 99);
	
	/**
	 * Stays false until loadAdSource runs, then holds whether the remote config value equals the
	 * decoded constant compared against it.
	 */
	public static boolean isAcBackOpen;
	
	
	@Override
    public String getName() {
		return StringDecryptor.decode(new byte[]{}, 245);
	}
	
	@Override
	public boolean init(Activity context) {
		// The base class is initialized before logging, and the method reports success without
		// checking anything.
		super.init(context);
		Logger2.log(StringDecoder.decode(new byte[]{}, 165), StringDecoder.decode(new byte[]{}, 133));
		return true;
	}
	
	@Override
	public void onDestroy() {
		// The preload manager receives the view manager's current activity before the base class
		// tears down.
		PreloadManager.getInstance().attachActivity(AdViewManager.getManager().getCurrentActivity());
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Logger2.logInfo(StringDecryptor.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 102));
	}

	/**
	 * Intentionally empty, so checking an ad has no effect in this adapter.
	 */
	@Override
	public void checkAD(AdEvent e) {
	}

	@Override
	public void loadAD(AdEvent e) {
		PreloadManager.getInstance().queueEntry(e);
	}

	@Override
	public void closeAD(AdEvent e) {
		PreloadManager.getInstance().processEntry(e);
	}
	
	@Override
	public void openSplash(String showId, String keyLeft, String unitId, String keyRight) {
		PreloadManager.getInstance().submitEntry(showId, keyLeft, unitId, keyRight);
	}

	@Override
	public void clearTimeOutAd(AdEvent e) {
		PreloadManager.getInstance().prepareEntry(e);
	}
	
	@Override
	public void openAD(AdEvent event, AdScreen screen) {
		PreloadManager.getInstance().applyEntry(event,screen);
	}

	/**
	 * This overload is not an override; it sends a splash request by event and unit id to
	 * requestLoad rather than submitEntry.
	 */
	public void openSplash(AdEvent event, String unitId) {
	
		PreloadManager.getInstance().requestLoad(event, unitId);

	}

	@Override
	public void loadAdSource(AdContext source) {
		String sourceId = source.getSourceId() ;
		PreloadManager.getInstance().tryStart(sourceId);
		// equals is called on the returned value, so requestConfig must not return null here or
		// loadAdSource throws after tryStart has already run.
		String acBackRemote = PropertyReader.requestConfig(StringDecoder.decode(new byte[]{}, 19));
		isAcBackOpen = acBackRemote.equals(StringDecoder.decode(new byte[]{}, 188));
	}
}
