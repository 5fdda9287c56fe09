/*
 * Mirrors a host activity's lifecycle into a LifecycleRegistry, forwards some callbacks to
 * LifecycleDispatcher, and turns launch intents into deeplink parameters for AdController. The
 * host must call these methods in step with its own callbacks, and it can expose getLifecycle as
 * its LifecycleOwner lifecycle. Deeplinks are read both from the new intent in onNewIntent and
 * from activity.getIntent() in onResume, so the same parameters can be sent more than once.
 * onCreate also binds the activity to SplashConfig.
 */
package app.deeplink.cdkey;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import app.ad.view.AdController;
import app.deeplink.ad.focus.FocusAdController;
import app.config.loader.SplashConfig;
import app.deeplink.core.platform.lifecycle.LifecycleDispatcher;
import app.base.SingletonBase;
import com.xiaomi.onetrack.util.Logger2;
import app.text.decode.StringDecoder;

public class DeeplinkDelegate {

    /**
     * Created once in the constructor for the given owner, and each lifecycle method below moves
     * its state.
     */
    public LifecycleRegistry registry;

    // Collects the extras and query parameters of an intent aimed at the launcher class
    // and hands them on as deeplink params.
    public final void handleDeeplink(Intent intent) {
        if (intent == null) {
            return;
        }
        ComponentName component = intent.getComponent();
        if (component == null) {
            return;
        }
        String launcherName = component.getClassName();
        String className = SplashConfig.getInstance().getLauncherClassName();

        // This is a substring match, so any component class name that contains the configured
        // launcher name is treated as the launcher.
        if (launcherName.contains(className)) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                // With no extras the method stops here, so query parameters on the intent data are
                // not read either.
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            Set<String> keySet = extras.keySet();
            Iterator<String> it = keySet.iterator();
            String key = "";
            while (it.hasNext()) {
                key = it.next();
                Logger2.log(StringDecoder.decode(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 140) + key + StringDecoder.decode(new byte[]{}, 204) + extras.get(key));
                Object val = extras.get(key);
                if (val != null) {
                    String v = "";
                    // Each non-null extra is stored as text. A Long 5 becomes "5", a Boolean true
                    // becomes "true", and other types go through String.valueOf. Null values are
                    // skipped.
                    if (val instanceof String) {
                        v = extras.getString(key);
                        params.put(key, v);
                    } else if (val instanceof Long) {
                        v = String.valueOf(extras.getLong(key));
                        params.put(key, v);
                    } else if (val instanceof Integer) {
                        v = String.valueOf(extras.getInt(key));
                        params.put(key, v);
                    } else if (val instanceof Boolean) {
                        v = String.valueOf(extras.getBoolean(key));
                        params.put(key, v);
                    } else {
                        v = String.valueOf(extras.get(key));
                        params.put(key, v);
                    }

                }
            }

            Uri data = intent.getData();
            if (data != null) {
                Set<String> names = data.getQueryParameterNames();
                // Query parameters are added after the extras, so a query key overrides an extra
                // of the same name. An extra id=1 with ?id=2 leaves id="2". For a repeated name,
                // getQueryParameter gives the first value.
                for (String n : names) {
                    String v = data.getQueryParameter(n);
                    params.put(n, v);
                    Logger2.log(StringDecoder.decode(new byte[]{}, 87), StringDecoder.decode(new byte[]{}, 174) + n + StringDecoder.decode(new byte[]{}, 125) + v);
                }

            }

            // An intent that yields nothing does not replace the params set by an earlier intent.
            if (params.size()> 0) {
               AdController.getInstance().setDeeplinkParams(params);
            }
        }

    }

    public void onCreate(Bundle savedInstanceState, Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        LifecycleDispatcher.onCreate(activity);
        SingletonBase.recordStage(4);
        SplashConfig.getInstance().bindActivity(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        LifecycleDispatcher.onNewIntent(activity, intent);
        Logger2.log(StringDecoder.decode(new byte[]{}, 209),StringDecoder.decode(new byte[]{}, 171) + intent);
        // The new intent is parsed directly because activity.getIntent() keeps returning the
        // original intent unless the host replaces it.
        handleDeeplink(intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LifecycleDispatcher.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onPause(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        LifecycleDispatcher.onPause(activity);
    }


    
    public void onBack() {
    }

    public void onDestroy() {
        // onStart, onStop and onDestroy only move the registry and are not forwarded to
        // LifecycleDispatcher.
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    public void onStop() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public void onStart() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        Logger2.log(StringDecoder.decode(new byte[]{}, 94),StringDecoder.decode(new byte[]{}, 251));
    }

    public void onResume(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        LifecycleDispatcher.onResume(activity);
        Logger2.log(StringDecoder.decode(new byte[]{}, 251),StringDecoder.decode(new byte[]{}, 232));
        Intent intent = (activity.getIntent());
        // The activity's current intent is parsed again on every resume, so its params are set
        // again after each return to the foreground.
        handleDeeplink(intent);
    }


    public Lifecycle getLifecycle() {
        return registry;
    }

    public DeeplinkDelegate(LifecycleOwner owner) {
        super();
        registry = new LifecycleRegistry(owner);
    }

    public void showAdOnFocus(boolean onFocus) {
        // Losing focus never shows anything, and only a gained focus can trigger the ad.
        int i = AdController.getInstance().getHideAdFlag();
        // a hide-ad flag of 1 suppresses the ad
        if (onFocus && i != 1) {
           FocusAdController.getInstance().showOnFocus();
        }
    }

}
