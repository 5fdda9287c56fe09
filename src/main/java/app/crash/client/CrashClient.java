/*
 * Implements the crash SDK's client callbacks. It logs crash statistics, restart state and
 * generated log files, and reports each generated log's name through UmengReporter.
 * onGetCallbackInfo loads a class by name through reflection and reads three static fields: a
 * list, a UMCrashCallback and a Context. Depending on which of three tags it receives, it returns
 * JSON built from the list, the result of a static method called with the Context, or the
 * callback's text capped by bytes. Any failure there is logged and yields null.
 */
package app.crash.client;

import android.content.Context;
import android.util.Log;

import com.uc.crashsdk.export.ICrashClient;
import com.umeng.umcrash.UMCrashCallback;
import com.umeng.umcrash.UMCrashUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.xiaomi.onetrack.util.Logger2;
import app.analytics.api.umeng.UmengReporter;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

/**
 * 崩溃SDK回调客户端
 * 
 * 记录崩溃事件，并通过反射读取回调信息
 */
public class CrashClient implements ICrashClient {

	@Override
	public void onAddCrashStats(String processName, int key, int count) {
		   Logger2.log(StringDecoder.decode(new byte[] {  }, 17), StringDecryptor.decrypt(new byte[] {  }, 219) + processName + StringDecoder.decode(new byte[] {  }, 49) + key + StringDecryptor.decrypt(new byte[] {  }, 74) + count);
	}

	@Override
	public void onCrashRestarting(boolean isCrashRestarting) {
		Logger2.log(StringDecoder.decode(new byte[] {  }, 145), StringDecoder.decode(new byte[] {  }, 152) + isCrashRestarting);
	}

	@Override
	public String onGetCallbackInfo(String tag, boolean isJavaCrash) {
		ArrayList arrayList;
		try {
			// The class, field and method names come from StringDecoder and StringDecryptor at
			// runtime. get(null) works only on static fields, and a missing name throws into the
			// outer catch, which leads to null.
			Class cls = Class.forName(StringDecoder.decode(new byte[] {  }, 97));
			Field listField = cls.getDeclaredField(StringDecoder.decode(new byte[] {  }, 113));
			listField.setAccessible(true);
			arrayList = (ArrayList) listField.get(null);
			Field callbackField = cls.getDeclaredField(StringDecoder.decode(new byte[] {  }, 234));
			callbackField.setAccessible(true);
			UMCrashCallback uMCrashCallback = (UMCrashCallback) callbackField.get(null);
			Field contextField = cls.getDeclaredField(StringDecryptor.decrypt(new byte[] {  }, 7));
			contextField.setAccessible(true);
			Context context = (Context) contextField.get(null);
			Logger2.log(StringDecoder.decode(new byte[] {  }, 120), StringDecoder.decode(new byte[] {  }, 66) + (arrayList == null ? null : arrayList.size()) + StringDecoder.decode(new byte[] {  }, 244) + uMCrashCallback + StringDecryptor.decrypt(new byte[] {  }, 204) + context);
			if (StringDecoder.decode(new byte[] {  }, 214).equals(tag)) {
				// A missing or empty list builds no JSON, and control falls through to the final
				// return null.
				if (arrayList != null && arrayList.size() > 0) {
					try {
						JSONObject result = new JSONObject();
						result.put(StringDecryptor.decrypt(new byte[] {  }, 195), 0);
						result.put(StringDecoder.decode(new byte[] {  }, 168), StringDecryptor.decrypt(new byte[] {  }, 61));
						JSONArray entries = new JSONArray();
						// Null entries are skipped, so a list of a, null and b yields two items.
						for (int i = 0; i < arrayList.size(); i++) {
							// A non-String element throws ClassCastException, which the catch
							// below swallows, so the method returns null.
							String entry = (String) arrayList.get(i);
							if (entry != null) {
								JSONObject item = new JSONObject();
								item.put(StringDecryptor.decrypt(new byte[] {  }, 222), entry);
								entries.put(item);
							}
						}
						result.put(StringDecoder.decode(new byte[] {  }, 146), entries);
						String json = result.toString();
						// The json is returned whether or not Log.i throws.
						try {
							Log.i(StringDecoder.decode(new byte[] {  }, 154), StringDecoder.decode(new byte[] {  }, 205) + json);
							return json;
						} catch (Throwable th) {
							return json;
						}
					} catch (Throwable ignored) {
					}
				}
			} else if (StringDecoder.decode(new byte[] {  }, 22).equals(tag)) {
				Method declaredMethod = cls.getDeclaredMethod(StringDecoder.decode(new byte[] {  }, 135), new Class[]{Context.class});
				declaredMethod.setAccessible(true);
				// The Context read above is passed as it is, even if it is null.
				String info = (String) declaredMethod.invoke(null, new Object[]{context});
				Logger2.log(StringDecryptor.decrypt(new byte[] {  }, 247), StringDecoder.decode(new byte[] {  }, 149) + info);
				return info;
			} else if (StringDecryptor.decrypt(new byte[] {  }, 183).equals(tag)) {
				if (uMCrashCallback == null) {
					return null;
				}
				// The tag parameter is reused to hold the callback's text.
				tag = uMCrashCallback.onCallback();
				if (tag == null) {
					return null;
				}
				// The length check uses the trimmed text but splits the untrimmed one. getBytes()
				// uses the default charset, so multibyte characters count more than once. Text of
				// 300 bytes is cut with a limit of 256, while text of 256 bytes or fewer is
				// returned unchanged.
				if (tag.trim().getBytes().length > 256) {
					tag = UMCrashUtils.splitByByte(tag, 256);
				}
				return tag;
			} else {
				return null;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			Logger2.error(StringDecryptor.decrypt(new byte[] {  }, 139), StringDecryptor.decrypt(new byte[] {  }, 220) + e);
		}
		return null;
	}

	@Override
	public void onLogGenerated(File file, String name) {
		Logger2.log(StringDecryptor.decrypt(new byte[] {  }, 83), StringDecryptor.decrypt(new byte[] {  }, 11) + name + StringDecryptor.decrypt(new byte[] {  }, 78) + file.toString());
		
		// Only the log's name is reported, not its path.
		UmengReporter.reportError(name);
	}

	@Override
	public File onBeforeUploadLog(File file) {
		// The file is handed back unchanged, so the SDK uploads it as is.
		return file;
	}



	@Override
	public void onClientProcessLogGenerated(String processName, File file, String logType) {
	}
}
