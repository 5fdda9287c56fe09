/*
 * Routes ad entries to six per-format loaders through one shared instance, and holds requests back
 * until the SDK initializer reports ready. requestLoad and submitEntry either dispatch at once
 * through handleRequest or park the entry in pendingEntries and call startFetch; queueEntry parks
 * entries in the entries map the same way. startFetch asks the initializer to start, and its
 * success callback replays pendingEntries first, then entries, clearing each. processEntry,
 * queueEntry and applyEntry share one pattern: turn the entry type into an index by hash plus
 * string equality, then call the loader method chosen for that index.
 */
package ad.template.view;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.ad.view.AdEvent;
import app.ad.view.AdScreen;
import com.xiaomi.onetrack.util.Logger2;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

/**
 * Loaders and both waiting maps are public fields, so code outside this class can read or replace
 * them directly as well as through the static accessors.
 */
public class PreloadManager {

    public static PreloadManager instance;
    /** The requests made before the SDK was ready, each with its key, handled once it is. */
    public Map<AdEvent, String> pendingEntries = new LinkedHashMap<>();
    /**
     * Set by startFetch just before init is requested; nothing in this class sets it back, so init
     * is requested at most once per instance.
     */
    public boolean loading;
    /**
     * Entries from queueEntry that wait for the SDK, keyed by their id as a string; a later entry
     * with the same id replaces the earlier one, and HashMap gives no replay order.
     */
    public Map<String, AdEvent> entries = new HashMap<>();
    public BannerAdManager bannerLoader;
    public TemplateAdLoader templateLoader;
    public AdController feedLoader;
    public SplashAdLoader splashLoader;
    public RewardVideoAdLoader rewardVideoLoader;
    public FullScreenAdManager interstitialLoader;

    /**
     * Creates all six loaders eagerly and calls one method on five of them; the return values of
     * isReady, isEnabled and isSupported are discarded here.
     */
    public PreloadManager() {
        bannerLoader = new BannerAdManager();
        bannerLoader.initAdLimit();
        templateLoader = new TemplateAdLoader();
        templateLoader.isReady();
        feedLoader = new AdController();
        feedLoader.refreshCount();
        splashLoader = new SplashAdLoader();
        rewardVideoLoader = new RewardVideoAdLoader();
        rewardVideoLoader.isEnabled();
        interstitialLoader = new FullScreenAdManager();
        interstitialLoader.isSupported();
    }

    /**
     * Creates the manager on the first call and returns that same object afterwards.
     */
    public static PreloadManager getInstance() {
        if (instance == null) {
            instance = new PreloadManager();
        }
        return instance;
    }


    public void attachActivity(Activity activity) {

    }


    /**
     * Hands the entry to every loader's remove, detach or destroy method regardless of its type,
     * so each loader gets the chance to drop it.
     */
    public void prepareEntry(AdEvent entry) {
        bannerLoader.removeBanner(entry);
        templateLoader.removeAd(entry);
        feedLoader.removeAd(entry);
        splashLoader.detach(entry);
        rewardVideoLoader.destroyAd(entry);
        interstitialLoader.destroyAd(entry);
    }

    /**
     * Releases an entry through the loader for its type. index starts at 9, so a type matching
     * case 433879839, which sets no index itself, keeps 9 and goes to interstitialLoader; other
     * matches set their own index, and any hash or text mismatch sets -1 so nothing is called.
     */
    public void processEntry(AdEvent entry) {
        String type = entry.getType();
        String message = StringDecryptor.decrypt(new byte[]{}, 220) + type;
        int index = 9;
        Logger2.log(StringDecryptor.decrypt(new byte[]{}, 144), message);
        // match the type by hash first, then by equality, to pick a handler index
        switch (type.hashCode()) {
            // Example: a type whose hash is -2143881299 and which equals the string returned for
            // this case gets index 0 and goes to feedLoader; the same hash with different text
            // gets -1, since distinct strings can share a hash.
            case -2143881299:
                if (!type.equals(StringDecryptor.decrypt(new byte[]{}, 158))) {
                    index = -1;
                    break;
                }
                index = 0;
                break;
            case -1733298371:
                if (!type.equals(StringDecryptor.decrypt(new byte[]{}, 136))) {
                    index = -1;
                    break;
                }
                index = 1;
                break;
            case -1643404568:
                if (!type.equals(StringDecoder.decrypt(new byte[]{}, 198))) {
                    index = -1;
                    break;
                }
                index = 2;
                break;
            case -1396342996:
                if (!type.equals(StringDecryptor.decrypt(new byte[]{}, 182))) {
                    index = -1;
                    break;
                }
                index = 3;
                break;
            case -985760068:
                if (!type.equals(StringDecoder.decrypt(new byte[]{}, 142))) {
                    index = -1;
                    break;
                }
                index = 4;
                break;
            case -895866265:
                if (!type.equals(StringDecoder.decrypt(new byte[]{}, 81))) {
                    index = -1;
                    break;
                }
                index = 5;
                break;
            case 108417:
                if (!type.equals(StringDecoder.decrypt(new byte[]{}, 99))) {
                    index = -1;
                    break;
                }
                index = 6;
                break;
            case 112202875:
                if (!type.equals(StringDecoder.decrypt(new byte[]{}, 11))) {
                    index = -1;
                    break;
                }
                index = 7;
                break;
            case 115328330:
                if (!type.equals(StringDecoder.decrypt(new byte[]{}, 248))) {
                    index = -1;
                    break;
                }
                index = 8;
                break;
            case 433879839:
                if (!type.equals(StringDecryptor.decrypt(new byte[]{}, 175))) {
                    index = -1;
                }
                break;
            default:
                index = -1;
                break;
        }
        // Indexes 0, 1, 2 and 6 share the feed loader, and 4 and 9 both end in
        // interstitialLoader.releaseAd; banner uses registerHolder and splash detach here.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                feedLoader.releaseAd(entry);
                break;
            case 3:
                bannerLoader.registerHolder(entry);
                break;
            case 4:
                interstitialLoader.releaseAd(entry);
                break;
            case 5:
                splashLoader.detach(entry);
                break;
            case 7:
                rewardVideoLoader.removeAd(entry);
                break;
            case 8:
                templateLoader.closeAd(entry);
                break;
            case 9:
                interstitialLoader.releaseAd(entry);
                break;
            default:
                break;
        }
    }


    /**
     * Only the first argument is used and the result is always true; an empty array throws
     * ArrayIndexOutOfBoundsException before anything starts.
     */
    public boolean tryStart(String... entries) {
        startFetch(entries[0]);
        return true;
    }


    /**
     * Dispatches now when the SDK is ready; otherwise stores the entry with its key for the
     * success callback and asks for initialization.
     */
    public void requestLoad(final AdEvent entry, final String key) {
        // startFetch receives the entry's own key, while the key argument is kept in
        // pendingEntries for routing when the entry is replayed.
        if (!SdkInitializer.getInstance().isReady()) {
            pendingEntries.put(entry, key);
            startFetch(entry.getKey());
        } else {
            handleRequest(entry, key);
        }
    }


    /**
     * Picks the route by comparing key with one fixed string using TextUtils.equals, which also
     * accepts null; a match attaches to splashLoader and every other key, null included, goes to
     * feedLoader.handleAction.
     */
    public final void handleRequest(AdEvent entry, String key) {
        if (TextUtils.equals(key, StringDecryptor.decrypt(new byte[]{}, 108))) {
            splashLoader.attachAd(entry);
        } else {
            feedLoader.handleAction(entry);
        }
    }


    /**
     * Builds an AdEvent from a six-value config map, then either dispatches it or queues it
     * exactly as requestLoad does.
     */
    public void submitEntry(String name, String key, String type, String extra) {
        Map<String, String> config = new HashMap<>();
        config.put(StringDecoder.decrypt(new byte[]{}, 179), name);
        config.put(StringDecoder.decrypt(new byte[]{}, 203), key);
        config.put(StringDecoder.decrypt(new byte[]{}, 44), type);
        config.put(StringDecoder.decrypt(new byte[]{}, 76), extra);
        // These two values are the same for every submitted entry; only the four above come from
        // the arguments.
        config.put(StringDecoder.decrypt(new byte[]{}, 214), StringDecoder.decrypt(new byte[]{}, 143));
        config.put(StringDecoder.decrypt(new byte[]{}, 201), StringDecryptor.decrypt(new byte[]{}, 111));
        // extra, not key, is the value handleRequest later compares, while key is what startFetch
        // passes to the initializer.
        if (!SdkInitializer.getInstance().isReady()) {
            // A new AdEvent is built in each branch, so the queued object is not shared with any
            // caller.
            pendingEntries.put(new AdEvent(config), extra);
            startFetch(key);
        } else {
            handleRequest(new AdEvent(config), extra);
        }
    }


    /**
     * Starts initialization only when the SDK is not ready and no earlier call has set loading, so
     * repeated requests while waiting share one init call.
     */
    public void startFetch(final String key) {
        if (!SdkInitializer.getInstance().isReady() && !loading) {
            loading = true;
            SdkInitializer.getInstance().init(key, new SdkInitializer.InitCallback() {
                @Override
                public void onSuccess() {
                    // The logged count is the size of entries before it is replayed, not of
                    // pendingEntries.
                    Logger2.log(StringDecryptor.decrypt(new byte[]{}, 38), StringDecoder.decrypt(new byte[]{}, 234) + entries.size());
                    // Pending requests go first, in the order they were added, through
                    // handleRequest; the map is cleared after the loop, since removing during
                    // iteration of a LinkedHashMap would throw.
                    for (Map.Entry<AdEvent, String> pending : pendingEntries.entrySet()) {
                        dispatchLoad(PreloadManager.this, pending.getKey(), pending.getValue());
                    }
                    pendingEntries.clear();
                    // replay the entries queued while the SDK was not ready
                    if (entries != null && entries.size() > 0) {
                        // Relies on the SDK reporting ready inside this callback: queueEntry then
                        // dispatches instead of writing into entries, which is being iterated
                        // here.
                        for (AdEvent entry : entries.values()) {
                            queueEntry(entry);
                        }
                        entries.clear();
                    }
                }
            });
        }
    }

    /**
     * Loads an entry through the loader for its type, or stores it by id until the SDK is ready;
     * stored entries come back here from the startFetch callback.
     */
    public void queueEntry(AdEvent entry) {
        String type = entry.getType();
        if (!SdkInitializer.getInstance().isReady()) {
            entries.put("" + entry.getId(), entry);
            return;
        }
        Logger2.log(StringDecryptor.decrypt(new byte[]{}, 125), StringDecoder.decrypt(new byte[]{}, 147) + type + StringDecoder.decrypt(new byte[]{}, 172) + entry.getId() + StringDecryptor.decrypt(new byte[]{}, 119) + entries.size());
        // Unlike processEntry, index starts at -1 and only a full hash-and-text match sets it, so
        // an unknown type loads nothing.
        int index = -1;
        switch (type.hashCode()) {
            case -2143881299:
                if (!type.equals(StringDecryptor.decrypt(new byte[]{}, 34))) {
                    break;
                }
                index = 0;
                break;
            case -1733298371:
                if (!type.equals(StringDecryptor.decrypt(new byte[]{}, 122))) {
                    break;
                }
                index = 1;
                break;
            case -1643404568:
                if (!type.equals(StringDecoder.decrypt(new byte[]{}, 70))) {
                    break;
                }
                index = 2;
                break;
            case -1396342996:
                if (!type.equals(StringDecoder.decrypt(new byte[]{}, 231))) {
                    break;
                }
                index = 3;
                break;
            case -985760068:
                if (!type.equals(StringDecoder.decrypt(new byte[]{}, 157))) {
                    break;
                }
                index = 4;
                break;
            case -895866265:
                if (!type.equals(StringDecoder.decrypt(new byte[]{}, 63))) {
                    break;
                }
                index = 5;
                break;
            case 108417:
                if (!type.equals(StringDecryptor.decrypt(new byte[]{}, 253))) {
                    break;
                }
                index = 6;
                break;
            case 112202875:
                if (!type.equals(StringDecoder.decrypt(new byte[]{}, 166))) {
                    break;
                }
                index = 7;
                break;
            case 115328330:
                if (!type.equals(StringDecryptor.decrypt(new byte[]{}, 99))) {
                    break;
                }
                index = 8;
                break;
            case 433879839:
                if (!type.equals(StringDecryptor.decrypt(new byte[]{}, 34))) {
                    break;
                }
                index = 9;
                break;
            default:
                break;
        }
        // Types 4, 7 and 9 log the type, id and title before loading; type 5 detaches the splash
        // entry instead of loading it, and 4 and 9 both load through interstitialLoader.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                feedLoader.loadAd(entry);
                break;
            case 3:
                bannerLoader.refreshHolder(entry);
                break;
            case 4: {
                String logMsg = StringDecoder.decrypt(new byte[]{}, 135) + type
                        + StringDecryptor.decrypt(new byte[]{}, 129) + entry.getId() + StringDecoder.decrypt(new byte[]{}, 181) + entry.getTitle();
                Logger2.log(StringDecoder.decrypt(new byte[]{}, 35), logMsg);
                interstitialLoader.loadAd(entry);
                break;
            }
            case 5:
                splashLoader.detach(entry);
                break;
            case 7: {
                String logMsg = StringDecoder.decrypt(new byte[]{}, 7) + type
                        + StringDecryptor.decrypt(new byte[]{}, 19) + entry.getId() + StringDecoder.decrypt(new byte[]{}, 27) + entry.getTitle();
                Logger2.log(StringDecryptor.decrypt(new byte[]{}, 93), logMsg);
                rewardVideoLoader.loadAd(entry);
                break;
            }
            case 8:
                templateLoader.loadAd(entry);
                break;
            case 9: {
                String logMsg = StringDecoder.decrypt(new byte[]{}, 78) + type
                        + StringDecoder.decrypt(new byte[]{}, 207) + entry.getId() + StringDecryptor.decrypt(new byte[]{}, 223) + entry.getTitle();
                Logger2.log(StringDecoder.decrypt(new byte[]{}, 225), logMsg);
                interstitialLoader.loadAd(entry);
                break;
            }
            default:
                break;
        }

    }

    /**
     * Static bridge the success callback uses to reach handleRequest on the given manager.
     */
    public static void dispatchLoad(PreloadManager manager, AdEvent entry, String key) {
        manager.handleRequest(entry, key);
    }

    /**
     * Returns the live entries map with a raw type, so changes through the result affect this
     * manager.
     */
    public static Map getEntries(PreloadManager manager) {
        return manager.entries;
    }

    /**
     * Returns the live pendingEntries map itself, not a copy.
     */
    public static Map<AdEvent, String> getPendingEntries(PreloadManager manager) {
        return manager.pendingEntries;
    }


    /**
     * Shows or attaches an entry on the given AdScreen through the loader for its type, using the
     * same hash-and-text matching as processEntry.
     */
    public void applyEntry(AdEvent entry, AdScreen controller) {
        String type = entry.getType();
        // Starts at 6 so that a match on case 108417, which sets no index itself, routes to
        // feedLoader together with 0, 1 and 2; a mismatch sets -1.
        int index = 6;
        switch (type.hashCode()) {
            case -2143881299:
                if (!type.equals(StringDecoder.decrypt(new byte[]{}, 174))) {
                    index = -1;
                    break;
                }
                index = 0;
                break;
            case -1733298371:
                if (!type.equals(StringDecoder.decrypt(new byte[]{}, 229))) {
                    index = -1;
                    break;
                }
                index = 1;
                break;
            case -1643404568:
                if (!type.equals(StringDecoder.decrypt(new byte[]{}, 103))) {
                    index = -1;
                    break;
                }
                index = 2;
                break;
            case -1396342996:
                if (!type.equals(StringDecoder.decrypt(new byte[]{}, 140))) {
                    index = -1;
                    break;
                }
                index = 3;
                break;
            case -985760068:
                if (!type.equals(StringDecryptor.decrypt(new byte[]{}, 33))) {
                    index = -1;
                    break;
                }
                index = 4;
                break;
            case -895866265:
                if (!type.equals(StringDecoder.decrypt(new byte[]{}, 213))) {
                    index = -1;
                    break;
                }
                index = 5;
                break;
            case 108417:
                if (!type.equals(StringDecryptor.decrypt(new byte[]{}, 90))) {
                    index = -1;
                }
                break;
            case 112202875:
                if (!type.equals(StringDecryptor.decrypt(new byte[]{}, 116))) {
                    index = -1;
                    break;
                }
                index = 7;
                break;
            case 115328330:
                if (!type.equals(StringDecoder.decrypt(new byte[]{}, 180))) {
                    index = -1;
                    break;
                }
                index = 8;
                break;
            case 433879839:
                if (!type.equals(StringDecoder.decrypt(new byte[]{}, 211))) {
                    index = -1;
                    break;
                }
                index = 9;
                break;
            default:
                index = -1;
                break;
        }
        // Types 4, 7 and 9 log type, id and title before showing; banner schedules a load, splash
        // loads, and the template loader receives a request with the controller.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                feedLoader.onEvent(entry, controller);
                break;
            case 3:
                bannerLoader.scheduleLoad(entry, controller);
                break;
            case 4: {
                String logMsg = StringDecoder.decrypt(new byte[]{}, 17) + type
                        + StringDecoder.decrypt(new byte[]{}, 251) + entry.getId() + StringDecryptor.decrypt(new byte[]{}, 85) + entry.getTitle();
                Logger2.log(StringDecoder.decrypt(new byte[]{}, 92), logMsg);
                interstitialLoader.showAd(entry, controller);
                break;
            }
            case 5:
                splashLoader.loadAd(entry, controller);
                break;
            case 7: {
                String logMsg = StringDecoder.decrypt(new byte[]{}, 171) + type
                        + StringDecryptor.decrypt(new byte[]{}, 226) + entry.getId() + StringDecryptor.decrypt(new byte[]{}, 161) + entry.getTitle();
                Logger2.log(StringDecoder.decrypt(new byte[]{}, 223), logMsg);
                rewardVideoLoader.showAd(entry, controller);
                break;
            }
            case 8:
                templateLoader.onRequest(entry, controller);
                break;
            case 9: {
                String logMsg = StringDecoder.decrypt(new byte[]{}, 194) + type
                        + StringDecryptor.decrypt(new byte[]{}, 43) + entry.getId() + StringDecoder.decrypt(new byte[]{}, 241) + entry.getTitle();
                Logger2.log(StringDecoder.decrypt(new byte[]{}, 79), logMsg);
                interstitialLoader.showAd(entry, controller);
                break;
            }
            default:
                break;
        }

    }


}
