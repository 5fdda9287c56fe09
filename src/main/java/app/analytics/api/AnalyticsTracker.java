/*
 * Defines the contract a concrete analytics backend must fulfil: activity lifecycle hooks, level
 * progress, item and currency flows, sign-in, custom events and application startup. Abstract
 * methods must be implemented by every subclass, while the concrete empty methods are optional
 * hooks that do nothing unless overridden.
 */
package app.analytics.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public abstract class AnalyticsTracker {
    public abstract void  onPause(Activity activity);
    public abstract void onCreate(Activity activity);
    public abstract void onDestroy(Activity activity);
    public abstract void  onResume(Activity activity);
    public abstract void  onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    /**
     * Empty by default, so page timing is reported only by subclasses that override this pair.
     */
    public void onPageStart(String pageName){}
    public void onPageEnd(String pageName){}


    public abstract void setDebugMode(boolean yes);

    public abstract void setPlayerLevel(int level);
    public abstract void startLevel(String levelId);
    public abstract void finishLevel(String levelId, String method);
    public abstract void failLevel(String levelId, String method);

    /**
     * The boolean result lets callers tell whether the backend started.
     */
    public abstract boolean init(Context context);
    public abstract void use(String itemId, int number, double price);
    public abstract void buy(String itemId, int number, double price);
    /**
     * The overloads split currency-only bonuses from item-based ones; channel is an integer source
     * code chosen by the caller.
     */
    public abstract void bonus(double coin, int channel);
    public abstract void bonus(String itemId, int number, double price, int channel);
    /**
     * Like bonus, one overload records plain coin for cash and the other an item bought with coin.
     */
    public abstract void pay(double coin, double cash, int channel);
    public abstract void pay(double coin, String itemId, int number, double price, int channel);

    /**
     * Optional hook given a list of allowed event names for first launch, ignored unless
     * overridden.
     */
    public void setFirstLaunchEvent(Context context, List<String> allowEvent){}



    public abstract void profileSignIn(String provider, String accountId);
    public abstract void profileSignIn(String accountId);
    public abstract void profileSignOff();

    public abstract void eventValue(Context context, String pageName, HashMap<String,String> params, int value);
    public abstract void event(Context context, String pageName, HashMap<String,String> params);
    public abstract void event(Context context, String pageName, String label);
    public abstract void event(Context context, String pageName);

    /**
     * Crash and real-time uploads take Object-valued maps, unlike the String-valued maps of event.
     */
    public void crashUpload(String eventId, HashMap<String, Object> params){}
    public void realTimeUpload(String eventId, HashMap<String, Object> params){}

    public void setAccountId(String accountId){}

    public abstract void applicationOnCreate(Application app);
    /**
     * Takes only the Application, so this differs from TrackerService's two-argument variant.
     */
    public abstract void applicationAttachBaseContext(Application app);



    /**
     * Backends that need a GL10 surface receive it here; every subclass must implement it even if
     * unused.
     */
    public abstract void setOpenGLContext(GL10 mockGl);

    public void trackCustomParameter(String customParameter){}
    public void trackCommonParameter(Map<String, Object> commonParameter){}

}
