/*
 * Forwards game analytics calls to a list of AnalyticsTracker plugins and reports selected events
 * to EventStats. applicationAttachBaseContext fills the list by reading XML configs through
 * EncryptedAssetLoader, taking a class name from each and instantiating it by reflection. Every
 * other public method loops over that list, so calls made before it reach no tracker. The event,
 * level and player-level methods also pass a name and parameters to recordKeyBehavior. That method
 * checks once whether EventStats can be obtained and caches the answer in keyBehaviorState.
 */
package com.game.sdk.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.util.DeviceInfo;

import app.analytics.api.AnalyticsTracker;
import app.cache.EventStats;
import app.base.SingletonBase;
import app.asset.crypto.EncryptedAssetLoader;
import app.asset.crypto.InstallTimeTracker;
import app.asset.crypto.KeyValueStore;
import app.settings.SettingsManager;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class TrackerManager extends SingletonBase {
   /**
    * Filled only by loadPlugin and read by every dispatch method; it keeps load order, so trackers
    * are called in the order their configs were read.
    */
   private final List<AnalyticsTracker> trackers;
   /**
    * Starts at -1 so the first recordKeyBehavior call runs the availability check.
    */
   private int keyBehaviorState;
   /**
    * Set by the first init call, so later init calls do nothing.
    */
   private boolean initialized;

   public TrackerManager() {
      this.trackers = new ArrayList<>();
      this.keyBehaviorState = -1;
   }

   // Reads tracker class names from the XML configs and instantiates each one.
   private void loadPlugins(Context context) {
      // Kept outside the try so names gathered before a failing config are still loaded after the
      // catch.
      ArrayList<String> classNames = new ArrayList<>();

      try {
         // Returns the config texts for the asset name looked up in SettingsManager; a null or
         // empty result loads no trackers.
         List<String> configs = EncryptedAssetLoader.loadAssets(
         context,
         SettingsManager.getInstance().get(
          StringDecoder.decode(new byte[]{}, 21)
         )
      );
         if (configs == null || configs.size() == 0) {
            return;
         }

         for (String config: configs) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Each factory turns off external entities before parsing, and a parser that rejects
            // the feature names is still used.
            try {
               factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
               factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
               // not every parser supports these features
            }
            factory.setExpandEntityReferences(false);
            Element root = factory.newDocumentBuilder()
               .parse(new ByteArrayInputStream(config.getBytes()))
               .getDocumentElement();
            if (root != null) {
               // Only the first matching element of each config is read, so one config yields at
               // most one class name.
               Element classElement = (Element)(
               root.getElementsByTagName(StringDecoder.decode(new byte[]{}, 9)).item(0)
            );
               // Skips a name already seen, so two configs naming the same class create one
               // instance; the check covers only this call, not trackers loaded earlier.
               if (classElement != null && !classNames.contains(classElement.getTextContent())) {
                  classNames.add(classElement.getTextContent());
               }
            }
         }
      } catch (IOException e) {
         e.printStackTrace();
      } catch (ParserConfigurationException e) {
         e.printStackTrace();
      } catch (SAXException e) {
         e.printStackTrace();
      }

      for (String className: classNames) {
         this.loadPlugin(className, context);
      }
   }

   private void loadPlugin(String className, Context context) {
      if (className == null) {
         return;
      }

      // Classes are resolved through the loader of TrackerManager itself, so a tracker must be on
      // that class path.
      ClassLoader classLoader = this.getClass().getClassLoader();

      try {
         Class<AnalyticsTracker> trackerType = AnalyticsTracker.class;
         Class<?> loadedClass = classLoader.loadClass(className);
         // A class that loads but does not implement AnalyticsTracker is skipped without any
         // message.
         if (trackerType.isAssignableFrom(loadedClass)) {
            // Needs an accessible no-argument constructor; any failure here or in loadClass is
            // printed and that class is skipped.
            AnalyticsTracker tracker = (AnalyticsTracker)loadedClass.newInstance();
            this.trackers.add(tracker);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public static TrackerManager getInstance() {
      return (TrackerManager)(
      SingletonBase.getInstance(TrackerManager.class)
   );
   }

   public void recordKeyBehavior(String eventName, HashMap<String, String> params) {
      // -1: not checked yet, 0: FlagStore unavailable, 1: FlagStore available
      if (this.keyBehaviorState == -1) {
         // Set to 0 before the probe, so a Throwable from getInstance leaves reporting off for the
         // life of this object.
         this.keyBehaviorState = 0;

         try {
            EventStats.getInstance();
            this.keyBehaviorState = 1;
         } catch (Throwable e) {
            e.printStackTrace();
         }
      }

      if (this.keyBehaviorState == 1) {
         EventStats.getInstance().report(eventName, params);
      }
   }

   public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
      for (AnalyticsTracker tracker : this.trackers) {
         tracker.onActivityResult(activity, requestCode, resultCode, data);
      }
   }

   public void activityOnCreate(Activity activity) {
      for (AnalyticsTracker tracker : this.trackers) {
         tracker.onCreate(activity);
      }
   }

   public void activityOnDestroy(Activity activity) {
      for (AnalyticsTracker tracker : this.trackers) {
         tracker.onDestroy(activity);
      }
   }

   public void activityOnPause(Activity activity) {
      for (AnalyticsTracker tracker : this.trackers) {
         tracker.onPause(activity);
      }
   }

   public void activityOnResume(Activity activity) {
      for (AnalyticsTracker tracker : this.trackers) {
         tracker.onResume(activity);
      }
   }

   /**
    * Must run before any other dispatch, because it is what fills trackers; each call appends new
    * instances, so a second call would call every tracker twice.
    */
   public void applicationAttachBaseContext(Application application, Context context) {
      this.loadPlugins(application);

      for (AnalyticsTracker tracker : this.trackers) {
         tracker.applicationAttachBaseContext(application);
      }
   }

   public void applicationOnCreate(Application application) {
      for (AnalyticsTracker tracker : this.trackers) {
         tracker.applicationOnCreate(application);
      }
   }

   public void bonus(double amount, int source) {
      for (AnalyticsTracker tracker : this.trackers) {
         tracker.bonus(amount, source);
      }
   }

   public void bonus(String item, int count, double price, int source) {
      for (AnalyticsTracker tracker : this.trackers) {
         tracker.bonus(item, count, price, source);
      }
   }

   public void buy(String item, int count, double price) {
      for (AnalyticsTracker tracker : this.trackers) {
         tracker.buy(item, count, price);
      }
   }

   /**
    * The try wraps the whole loop, so a Throwable from one tracker skips the trackers after it
    * instead of reaching the caller.
    */
   public void crashUpload(String name, HashMap<String, Object> data) {
      try {
         for (AnalyticsTracker tracker : this.trackers) {
            tracker.crashUpload(name, data);
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }
   }

   public void event(Context context, String eventName) {
      // Names with the decoded prefix are sent with timing parameters through the map overload;
      // all other names go to each tracker as a bare event.
      if (!TextUtils.isEmpty(eventName)
         && eventName.startsWith(StringDecryptor.decode(new byte[]{}, 83))) {
         HashMap<String, String> params = new HashMap<>();
         // Example: 55 seconds since launch gives a capped "40", a fixed extra pair, and "55"
         // under a separate key; 12 seconds gives "12" under two keys.
         int seconds = InstallTimeTracker.getTracker().getSecondsSinceLaunch();
         if (seconds > 40) {
            String value = String.valueOf(40);
            params.put(StringDecoder.decode(new byte[]{}, 165), value);
            params.put(
            StringDecryptor.decode(new byte[]{}, 53),
            StringDecoder.decode(new byte[]{}, 131)
         );
         } else {
            String value = String.valueOf(seconds);
            params.put(StringDecryptor.decode(new byte[]{}, 222), value);
         }

         // Added in both branches, so the raw uncapped seconds are always sent next to the capped
         // or plain value.
         String value = String.valueOf(seconds);
         params.put(StringDecryptor.decode(new byte[]{}, 136), value);
         this.event(context, eventName, params);
      } else {
         for (AnalyticsTracker tracker : this.trackers) {
            tracker.event(context, eventName);
         }

         this.recordKeyBehavior(eventName, null);
      }
   }

   public void event(Context context, String eventName, String value) {
      // A null value falls back to the name-only overload, which may take the prefixed timing
      // path.
      if (value == null) {
         this.event(context, eventName);
      } else {
         for (AnalyticsTracker tracker : this.trackers) {
            tracker.event(context, eventName, value);
         }

         // The recorded parameters use the event name itself as the only key, for example ("shop",
         // "open").
         HashMap<String, String> params = new HashMap<>(1);
         params.put(eventName, value);
         this.recordKeyBehavior(eventName, params);
      }
   }

   public void event(Context context, String eventName, HashMap<String, String> params) {
      try {
         // A null params map throws NullPointerException here; the catch swallows it, so no
         // tracker is called.
         HashMap<String, String> paramsCopy = new HashMap<>(params);

         for (AnalyticsTracker tracker : this.trackers) {
            // Each tracker gets its own copy, so a tracker that changes its map cannot change what
            // later trackers or recordKeyBehavior receive.
            tracker.event(context, eventName, new HashMap<>(paramsCopy));
         }

         this.recordKeyBehavior(eventName, new HashMap<>(paramsCopy));
      } catch (Throwable e) {
         e.printStackTrace();
      }
   }

   /**
    * Unlike the other event methods, this one does not call recordKeyBehavior.
    */
   public void eventValue(Context context, String eventName, HashMap<String, String> params, int value) {
      for (AnalyticsTracker tracker : this.trackers) {
         tracker.eventValue(context, eventName, params, value);
      }
   }

   public void failLevel(String level, String reason) {
      for (AnalyticsTracker tracker : this.trackers) {
         tracker.failLevel(level, reason);
      }

      String eventName = StringDecryptor.decode(new byte[]{}, 31) + level;
      this.recordKeyBehavior(eventName, null);
   }

   public void finishLevel(String level, String reason) {
      for (AnalyticsTracker tracker : this.trackers) {
         tracker.finishLevel(level, reason);
      }

      String eventName = StringDecryptor.decode(new byte[]{}, 125) + level;
      this.recordKeyBehavior(eventName, null);
   }

   public void init(Context context) {
      if (!this.initialized) {
         this.initialized = true;

         // Trackers are initialised before the launch events below, so those events reach trackers
         // that are ready.
         for (AnalyticsTracker tracker : this.trackers) {
            tracker.init(context);
         }

         // Reads 0 when nothing is stored yet; in that case it stores 1 and sends an extra event
         // before the event sent on every first init.
         int launchFlag = KeyValueStore.getInt(
         StringDecoder.decode(new byte[]{}, 128),
         0
      );
         if (launchFlag == 0) {
            KeyValueStore.putInt(
            StringDecoder.decode(
               new byte[]{}, 208
            ),
            1
         );
            this.event(context, StringDecryptor.decode(new byte[]{}, 99));
         }

         this.event(context, StringDecoder.decode(new byte[]{}, 23));
      }
   }

   public void limitedEvent(Context context, String eventName, HashMap<String, String> params) {
      // A non-null map is the caller's own and gets the device fields added to it; this method
      // neither copies it nor calls recordKeyBehavior.
      if (params == null) {
         params = new HashMap<>();
      }

      String wifiSsid = DeviceInfo.getWifiSsid();
      params.put(StringDecoder.decode(new byte[]{}, 222), wifiSsid);
      String mediaVolume = String.valueOf(DeviceInfo.getMediaVolume());
      params.put(StringDecoder.decode(new byte[]{}, 4), mediaVolume);
      String chargingType = String.valueOf(DeviceInfo.getChargingType());
      params.put(StringDecoder.decode(new byte[]{}, 27), chargingType);
      String batteryLevel = String.valueOf(DeviceInfo.getBatteryLevel());
      params.put(StringDecryptor.decode(new byte[]{}, 42), batteryLevel);

      // All trackers receive the same map instance, unlike the copying map overload of event.
      for (AnalyticsTracker tracker : this.trackers) {
         tracker.event(context, eventName, params);
      }
   }

   public void onPageEnd(String page) {
      for (AnalyticsTracker tracker : this.trackers) {
         tracker.onPageEnd(page);
      }
   }

   public void onPageStart(String page) {
      for (AnalyticsTracker tracker : this.trackers) {
         tracker.onPageStart(page);
      }
   }

   public void pay(double money, double coin, int source) {
      for (AnalyticsTracker tracker : this.trackers) {
         tracker.pay(money, coin, source);
      }
   }

   public void pay(double money, String item, int count, double price, int source) {
      for (AnalyticsTracker tracker : this.trackers) {
         tracker.pay(money, item, count, price, source);
      }
   }

   public void profileSignIn(String userId) {
      for (AnalyticsTracker tracker : this.trackers) {
         tracker.profileSignIn(userId);
      }
   }

   public void profileSignIn(String provider, String userId) {
      for (AnalyticsTracker tracker : this.trackers) {
         tracker.profileSignIn(provider, userId);
      }
   }

   public void profileSignOff() {
      for (AnalyticsTracker tracker : this.trackers) {
         tracker.profileSignOff();
      }
   }

   /**
    * Like crashUpload, one throwing tracker stops the rest and the error is only printed.
    */
   public void realTimeUpload(String name, HashMap<String, Object> data) {
      try {
         for (AnalyticsTracker tracker : this.trackers) {
            tracker.realTimeUpload(name, data);
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }
   }

   public void setAccountId(String accountId) {
      for (AnalyticsTracker tracker : this.trackers) {
         tracker.setAccountId(accountId);
      }
   }

   public void setFirstLaunchEvent(Context context, List<String> events) {
      for (AnalyticsTracker tracker : this.trackers) {
         tracker.setFirstLaunchEvent(context, events);
      }
   }

   public void setOpenGLContext(GL10 gl) {
      for (AnalyticsTracker tracker : this.trackers) {
         tracker.setOpenGLContext(gl);
      }
   }

   public void setPlayerLevel(int level) {
      for (AnalyticsTracker tracker : this.trackers) {
         tracker.setPlayerLevel(level);
      }

      // The level is appended to a decoded prefix, so level 7 records the prefix followed by "7".
      String eventName = StringDecryptor.decode(new byte[]{}, 246) + level;
      this.recordKeyBehavior(eventName, null);
   }

   public void startLevel(String level) {
      for (AnalyticsTracker tracker : this.trackers) {
         tracker.startLevel(level);
      }

      // A null level becomes the text "null" through string concatenation.
      String eventName = StringDecryptor.decode(new byte[]{}, 163) + level;
      this.recordKeyBehavior(eventName, null);
   }

   public void trackCommonParameter(Map<String, Object> params) {
      for (AnalyticsTracker tracker : this.trackers) {
         tracker.trackCommonParameter(params);
      }
   }

   public void trackCustomParameter(String param) {
      for (AnalyticsTracker tracker : this.trackers) {
         tracker.trackCustomParameter(param);
      }
   }

   public void use(String item, int count, double price) {
      for (AnalyticsTracker tracker : this.trackers) {
         tracker.use(item, count, price);
      }
   }
}
