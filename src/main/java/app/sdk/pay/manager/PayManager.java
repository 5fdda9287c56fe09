package app.sdk.pay.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pay.base.PayBase;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.List;

import adbridge.core.HostState;
import app.asset.crypto.MainHandler;
import app.cache.loader.PayParams;
import app.config.loader.SplashConfig;
import app.listener.LifecycleCallbacks;
import app.net.ThreadPool;

/**
 * The pay manager: a module of the module host that makes the pay plugins named by the settings
 * ("payPlugins") when the application starts and hands them its lifecycle; once the game starts its pays
 * (a listener set) it inits them and tells the listener of each plugin ready and of each pay's result. A
 * pay goes to the plugin of its pay type, else of the game's pay type. It also opens the channel's pages
 * (more games, exit, appraise, market) and keeps the game's pay and market types and show mode.
 */
public class PayManager implements LifecycleCallbacks {

    private static final String TAG = "PayManager";
    private static PayManager instance;

    /** The game's listener of the plugins and the pays. */
    public interface PayAgentListener {
        void onInitPayAgentFinish(PayBase agent);

        void onPayFinish(PayParams result);
    }

    /** The game's listener of failed pays; it may set a pay's callback URL first. */
    public interface PayCallback {
        void onFail();

        void setCallbackUrl(PayParams payParams);
    }

    private final List<PayBase> plugins = new ArrayList<>();
    private PayAgentListener agentListener;
    private Runnable exitGameCallback;
    private int payType = -1;
    private int marketType = -1;
    private int showMode;

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public Application getApplication() {
        return HostState.getManager().getApplication();
    }

    /** A value of the pay settings. */
    public String getConfigValue(String name) {
        return SplashConfig.getInstance().getConfigValue(name);
    }

    public void runAsync(Runnable runnable) {
        ThreadPool.getInstance().execute(runnable);
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context base) {
        SplashConfig.getInstance().init(base);
        synchronized (plugins) {
            plugins.clear();
            for (String name : SplashConfig.getInstance().getList("payPlugins")) {
                try {
                    plugins.add((PayBase) Class.forName(name).getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException | ClassCastException e) {
                    Logger2.warn(TAG, "pay plugin " + name + " not made: " + e);
                }
            }
        }
        for (PayBase plugin : plugins()) {
            plugin.attachBaseContext(application, base);
        }
    }

    @Override
    public void onApplicationCreate(Application application) {
        for (PayBase plugin : plugins()) {
            plugin.onCreate(application);
        }
    }

    @Override
    public void onContextInit(Context context) {
    }

    @Override
    public void onSdkInit() {
    }

    @Override
    public void onActivityCreate(Activity activity) {
    }

    @Override
    public void onActivityResume(Activity activity) {
        for (PayBase plugin : plugins()) {
            plugin.onResume(activity);
        }
    }

    @Override
    public void onActivityPause(Activity activity) {
        for (PayBase plugin : plugins()) {
            plugin.onPause(activity);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onActivityNewIntent(Intent intent) {
    }

    private List<PayBase> plugins() {
        synchronized (plugins) {
            return new ArrayList<>(plugins);
        }
    }

    /** The game starts its pays: each plugin not yet ready is inited. */
    public void setAgentListener(PayAgentListener listener) {
        agentListener = listener;
        for (PayBase plugin : plugins()) {
            if (!plugin.isInited()) {
                plugin.init(getApplication());
            }
        }
    }

    /** A plugin made elsewhere joins the pay channels. */
    public void registerPay(PayBase payBase) {
        synchronized (plugins) {
            if (!plugins.contains(payBase)) {
                plugins.add(payBase);
            }
        }
    }

    /** The plugin of a pay type, or null. */
    public PayBase getPayBase(int type) {
        for (PayBase plugin : plugins()) {
            if (plugin.getPayType() == type) {
                return plugin;
            }
        }
        return null;
    }

    public void onInitPayAgentFinish(PayBase agent) {
        if (agentListener != null) {
            agentListener.onInitPayAgentFinish(agent);
        }
    }

    public void onPayFinish(PayParams result) {
        if (agentListener != null) {
            agentListener.onPayFinish(result);
        }
    }

    /** Pays through the plugin of the pay's type (else the game's pay type); without one the pay fails (-1). */
    public void applyParams(PayParams payParams) {
        int type = payParams.getPayType() != 0 ? payParams.getPayType() : getDefaultPayType();
        PayBase plugin = getPayBase(type);
        if (plugin == null) {
            payParams.setResultCode(-1);
            onPayFinish(payParams);
            return;
        }
        plugin.pay(HostState.getManager().getLastActivity(), payParams);
    }

    /** A pay of one product by the game's order: its id is the pay's description, the product its product code. */
    public void payOrder(String transId, String skuId, int amount, String currency, String itemName,
            String itemDesc, int itemQty, int extraData, String callbackUrl) {
        PayParams payParams = new PayParams();
        payParams.setDescription(transId);
        payParams.putParam(PayParams.PRODUCT_CODE, skuId);
        payParams.setAmount(amount);
        payParams.putParam("currency", currency);
        payParams.setTitle(itemName);
        payParams.setMessage(itemDesc);
        payParams.setCount(itemQty);
        payParams.putParam("extraData", String.valueOf(extraData));
        payParams.setCallbackUrl(callbackUrl);
        applyParams(payParams);
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    /** The game's pay type, else the one of the settings ("payType"). */
    public int getDefaultPayType() {
        return payType != -1 ? payType : SplashConfig.getInstance().getInt("payType", 0);
    }

    public void setMarketType(int marketType) {
        this.marketType = marketType;
    }

    /** The game's market type, else the one of the settings ("marketType"). */
    public int getMarketType() {
        return marketType != -1 ? marketType : SplashConfig.getInstance().getInt("marketType", 0);
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    /** A plugin's exit page (the channel's exit dialog). */
    public void setOpenExitGameCallback(Runnable callback) {
        exitGameCallback = callback;
    }

    public boolean isExitGame() {
        return exitGameCallback != null;
    }

    /** Opens the channel's exit page, on the main thread. */
    public void openExitGame() {
        Runnable callback = exitGameCallback;
        if (callback != null) {
            MainHandler.post(callback);
        }
    }

    /** The game asks for the exit page. */
    public void showExitGame(int mode) {
        openExitGame();
    }

    /** The channel's ads: this build's channel shows none through the pay manager. */
    public void showAd() {
    }

    /** The more-games page is the settings' "moreGamesUrl". */
    public boolean isMoreGame() {
        return !getConfigValue("moreGamesUrl").isEmpty();
    }

    public void openMoreGame() {
        if (isMoreGame()) {
            view(Uri.parse(getConfigValue("moreGamesUrl")));
        }
    }

    /** Opens the game's page in the market for a rating. */
    public boolean openAppraise() {
        return openMarket(getApplication().getPackageName());
    }

    /** Opens an app's page in the market; false where no app shows it. */
    public boolean openMarket(String packageName) {
        return view(Uri.parse("market://details?id=" + packageName));
    }

    private boolean view(Uri uri) {
        Context context = HostState.getManager().getLastActivity() != null
                ? HostState.getManager().getLastActivity() : getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /** The game lets its pays go: no more results to it, and the plugins are done. */
    public void release() {
        agentListener = null;
        for (PayBase plugin : plugins()) {
            plugin.onDestroy(HostState.getManager().getLastActivity());
        }
    }
}
