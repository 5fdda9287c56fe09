/*
 * Routes the AnalyticsTracker calls to the Umeng SDK: activity lifecycle, page and custom events
 * go to MobclickAgent, while level, bonus, buy, use and pay go to UMGameAgent. applicationOnCreate
 * pre-initializes UMConfigure with a channel read from properties and a cached device id, and init
 * then initializes UmengReporter once, guarded by the inited flag. Only onPause, onResume and
 * onDestroy check that flag; page, event and game calls are forwarded even before init. All custom
 * events funnel into the map-based event method, and payment source codes pass through
 * convertPayType first.
 */
package com.app.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.device.util.DeviceInfo;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import app.analytics.api.AnalyticsTracker;
import app.analytics.api.umeng.UmengReporter;
import com.xiaomi.onetrack.util.Logger2;
import app.asset.crypto.PropertyReader;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

public class UmengAnalyticsAdapter extends AnalyticsTracker {

    public static final String TAG = null;
    /**
     * Set by the first init call and never cleared.
     */
    private boolean inited = false;

	@Override
	public boolean init(Context context) {
		// Repeat calls skip reinitialization but still return true.
		if (!inited) {
            UmengReporter.init(context);
        }
        inited = true;
		return true;
	}
	
	/**
	 * Returns a two-slot array of device id then MAC, and both slots stay null if context is null
	 * or DeviceConfig throws, because the exception is swallowed.
	 */
	public static String[] getTestDeviceInfo(Context context){
		String[] devInfo = new String[2];
		try{
			if(context != null){								
				devInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
				devInfo[1] = DeviceConfig.getMac(context);
			}
		}catch(Exception e){
		} 
		return devInfo;
	}

	@Override
	public void applicationAttachBaseContext(Application app) {
	}
	
	@Override
	public void applicationOnCreate(Application app) {
		
		// The channel comes from a property looked up by a decoded key and is passed to preInit
		// along with the cached device id.
		String  channel   = PropertyReader.readProperty(app, StringDecryptor.decode(new byte[]{}, 169)) ;
		String  device_id = DeviceInfo.getCachedDeviceId() ;
		
		UMConfigure.preInit(app, channel, device_id);
  
		
	}

	@Override
	public void onCreate(Activity activity) {
	}

	@Override
	public void setDebugMode(boolean debuggable) {
	}

	@Override
	public void onPause(Activity activity) {
		// Lifecycle calls made before init are dropped.
		if (!inited) {
			return;
		}
		MobclickAgent.onPause(activity);
	}

	@Override
	public void onResume(Activity activity) {
		if (!inited) {
			return;
		}
		MobclickAgent.onResume(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		if (!inited) {
			return;
		}
		MobclickAgent.onKillProcess(activity);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
	}
	
	@Override
	public void setOpenGLContext(GL10 gl10) {
	}

	@Override
	public void onPageStart(String pageName) {
		MobclickAgent.onPageStart(pageName);
	}

	@Override
	public void onPageEnd(String pageName) {
		MobclickAgent.onPageEnd(pageName);
	}

	@Override
	public void event(Context context, String eventID) {
		// The cast picks the map overload, so a null map reaches buildBaseParams.
		event(context, eventID, (HashMap<String, String>) null);
	}

	@Override
	public void event(Context context, String eventId, String label) {
		// The label is stored under the event id itself as key, so event(ctx, "x", "y") reports a
		// map containing "x" -> "y" plus the base parameters.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put(eventId, label);
		event(context, eventId, hashMap);
	}

	@Override
	public void event(Context context, String eventId, HashMap<String, String> map) {
		// The raw map type lets the value at 237 be an Integer instead of a String.
		HashMap hashMap = UmengReporter.buildBaseParams(map);
    	Logger2.logDebug(StringDecoder.decode(new byte[]{}, 249), StringDecryptor.decode(new byte[]{}, 183) + eventId + StringDecoder.decode(new byte[]{}, 123) + hashMap);

        // 指定事件中的一项参数改为整数值后上报
        if (TextUtils.equals(eventId, StringDecoder.decode(new byte[]{}, 207)) && hashMap.containsKey(StringDecoder.decode(new byte[]{}, 168))) {
            // parseInt runs after the removal at 236, so if it throws, that removal stands, no
            // integer is added, the error is only printed and the event is still reported.
            try {
                String value = (String) hashMap.get(StringDecryptor.decode(new byte[]{}, 122));
                hashMap.remove(StringDecoder.decode(new byte[]{}, 248));
                hashMap.put(StringDecryptor.decode(new byte[]{}, 134), Integer.parseInt(value));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

		
    	// An empty parameter map is reported as null rather than as an empty map.
    	if (hashMap.size() == 0) {
			MobclickAgent.onEventObject(context, eventId, null);
    	} else {
			MobclickAgent.onEventObject(context, eventId, hashMap);
    	}
    	
	}

	@Override
	public void eventValue(Context context, String eventId, HashMap<String, String> map, int value) {
		// The map is passed as is, without base parameters or logging.
		MobclickAgent.onEventValue(context, eventId, map, value);
	}

	@Override
	public void setPlayerLevel(int level) {
		UMGameAgent.setPlayerLevel(level);
	}

	/**
	 * 关卡开始，level为关卡名称
	 */
	@Override
	public void startLevel(String level) {
		UMGameAgent.startLevel(level);
	}

	/**
	 * 用户失败
	 */
	@Override
	public void failLevel(String level, String cause) {
		// The failure cause is not reported.
		UMGameAgent.failLevel(level);
	}

	/**
	 * 用户完成某关卡
	 */
	@Override
	public void finishLevel(String level, String session_info) {
		// session_info is not reported.
		UMGameAgent.finishLevel(level);
	}

	@Override
	public void bonus(double coin, int source) {
		UMGameAgent.bonus(coin, source);
	}

	/**
	 * 赠送道具
	 */
	@Override
	public void bonus(String item, int amount, double price, int source) {
		UMGameAgent.bonus(item, amount, price, source);
	}

	/**
	 * 用户使用游戏币购买道具
	 */
	@Override
	public void buy(String item, int amount, double price) {
		UMGameAgent.buy(item, amount, price);
	}

	/**
	 * 用户消耗道具
	 */
	@Override
	public void use(String item, int amount, double price) {
		UMGameAgent.use(item, amount, price);
	}

	/**
	 * 用户充值
	 */
	@Override
	public void pay(double cash, double coin, int amount) {
		// The amount argument is used as the pay source code and remapped before reporting.
		int paySource = convertPayType(amount);
		UMGameAgent.pay(cash, coin, paySource);
	}

	@Override
	public void profileSignIn(String identifier) {
		MobclickAgent.onProfileSignIn(identifier);
	}

    /**
     * 用渠道+id登录
     */
    @Override
    public void profileSignIn(String provider, String indentifier) {
    	MobclickAgent.onProfileSignIn(provider, indentifier);
    }
    
    @Override
    public void profileSignOff() {
		MobclickAgent.onProfileSignOff();
	}

	@Override
	public void setFirstLaunchEvent(Context context, List<String> list) {
    	MobclickAgent.setFirstLaunchEvent(context, list);
	}

	@Override
	public void pay(double cash, String key, int amount, double price, int value) {
		// Only value is remapped; amount and price pass through unchanged.
		int paySource = convertPayType(value);
		UMGameAgent.pay(cash, key, amount, price, paySource);
	}
	
	/**
	 * Maps 1..29 to 21..49 and 100..149 to 50..99, and anything else falls back to 1, so 5 gives
	 * 25, 120 gives 70, and 0 or 150 give 1. The later check also forces any result outside 1..99
	 * to 1.
	 */
	private static int convertPayType(int paySource) {
		int umengPayType = 1;
		if(paySource >= 1 && paySource <= 29) {
			umengPayType = paySource + 20;
		} else if(paySource >= 100 && paySource < 150){
			umengPayType = paySource + 50 - 100;
		}
		if (umengPayType <= 0 || umengPayType >= 100) {
			umengPayType = 1;
		}
		return umengPayType;
	}

}
