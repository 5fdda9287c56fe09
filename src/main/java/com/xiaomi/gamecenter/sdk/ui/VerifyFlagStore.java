/*
 * Process-wide static table of per-id boolean flags, guarded by the class lock, with a private
 * constructor so it is used only through its static methods. setFlag stores true and clearFlag
 * stores false for an id, and isFlagSet reads the flag back, treating an id never stored as false.
 * Each lookup also records a tracking counter chosen by the caller's realVerified argument.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

import java.util.HashMap;
import java.util.Map;

import app.text.decode.StringDecoder;

public class VerifyFlagStore {
    public static ChangeQuickRedirect changeQuickRedirect;
	
	/**
	 * HashMap accepts a null key, so a null id is stored and read like any other; entries are
	 * never removed, since clearFlag only overwrites them with false.
	 */
	private static Map<String, Boolean> flags = new HashMap();
	
	private static boolean loaded = false;
	
	private static final String tag = StringDecoder.decode(new byte[0], 131);
	
	private VerifyFlagStore() {}
	
	public static synchronized void setFlag(String uid) {
        if (!PatchProxy.proxy(new Object[]{uid}, null, changeQuickRedirect, true, 1091, new Class[]{String.class}, Void.TYPE).isSupported) {
            flags.put(uid, true);
        }
    }

	public static synchronized boolean isFlagSet(boolean realVerified, String id) {
        boolean isSet = false;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(realVerified ? (byte) 1 : (byte) 0), id}, null, changeQuickRedirect, true, 1089, new Class[]{Boolean.TYPE, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        DataCollectFactory instance;
        OneTrackNumBean bean;
        // realVerified only picks the counter, 2094 with an event type when true and 2092 without
        // one when false; it has no effect on the returned value.
        if (realVerified) {
            bean = new OneTrackNumBean.Builder().num(2094).eventType(StringDecoder.decode(new byte[0], 65)).build();
            instance = DataCollectFactory.getInstance();
        } else {
            bean = new OneTrackNumBean.Builder().num(2092).build();
            instance = DataCollectFactory.getInstance();
        }
        instance.trackNum(bean);
        // A missing entry leaves isSet false, so an unknown id and a cleared id give the same
        // answer.
        Boolean flag = flags.get(id);
        if (flag != null) {
            isSet = flag;
        }
        return isSet;
    }

	public static synchronized void clearFlag(String uid) {
        if (!PatchProxy.proxy(new Object[]{uid}, null, changeQuickRedirect, true, 1090, new Class[]{String.class}, Void.TYPE).isSupported) {
            flags.put(uid, false);
        }
    }
}
