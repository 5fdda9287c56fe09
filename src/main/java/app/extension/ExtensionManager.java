package app.extension;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import adbridge.core.HostState;
import app.asset.crypto.EncryptedAssetLoader;
import com.xiaomi.onetrack.util.Logger2;
import app.base.SingletonBase;
import app.settings.SettingsManager;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

public final class ExtensionManager extends SingletonBase {

    /**
     * 维护的所有监听器列表
     */
    private final ArrayList<LifeCycleListener> lifeCycleListeners;

    /**
     * 维护的所有扩展列表
     */
    private final ArrayList<String> extensionNames;

    /**
     * 支付结果监听器
     */
    private PayResultListener payResultListener;

    /**
     * 是否已初始化
     */
    private boolean initialized;

    /**
     * 是否已重新初始化
     */
    private boolean reInitialized;

    /**
     * 扩展实例集合
     */
    private HashMap<String, SdkInitializer> extensionInstances;

    public ExtensionManager() {
        lifeCycleListeners = new ArrayList<>();
        extensionNames = new ArrayList<>();
        initialized = false;
        reInitialized = false;
        payResultListener = null;
        extensionInstances = new HashMap<>();
    }

    /**
     * 获取单例
     */
    public static ExtensionManager getInstance() {
        return SingletonBase.getInstance(ExtensionManager.class);
    }

    /**
     * 读取扩展配置，收集其中声明的扩展类名
     *
     * @param context 上下文信息
     */
    public void loadExtensionNames(Context context) {
        extensionNames.clear();
        try {
            SettingsManager settingsManager = SettingsManager.getInstance();
            List<String> sdkResultData = EncryptedAssetLoader.loadAssets(context, settingsManager.getString(StringDecoder
                            .decode(new byte[]{}, 88)));
            try {
                Logger2.log(StringDecryptor.decrypt(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 249) +
                        sdkResultData.size());
                for (int i = 0; i < sdkResultData.size(); i++) {
                    if (!TextUtils.isEmpty(sdkResultData.get(i))) {
                        JSONObject jsonObject = new JSONObject(sdkResultData.get(i));
                        if (jsonObject.has(StringDecoder.decode(new byte[]{}, 17))) {
                            extensionNames.add(jsonObject.getString(StringDecryptor.decrypt(new byte[]{}, 20)));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.log(StringDecryptor.decrypt(new byte[]{}, 180), StringDecryptor.decrypt(new byte[]{}, 23)
                + extensionNames.size());
    }

    public void activityOnCreate(Activity activity) {
        for (LifeCycleListener listener : lifeCycleListeners) {
            if (listener != null) {
                listener.onActivityCreate(activity);
            }
        }
    }

    public void activityOnResume(Activity activity) {
        for (LifeCycleListener listener : lifeCycleListeners) {
            if (listener != null) {
                listener.onActivityResume(activity);
            }
        }
    }

    public void activityOnPause(Activity activity) {
        for (LifeCycleListener listener : lifeCycleListeners) {
            if (listener != null) {
                listener.onActivityPause(activity);
            }
        }
    }

    public void addLifeCycleListener(LifeCycleListener listener) {
        lifeCycleListeners.add(listener);
    }

    /**
     * @param application 应用程序实例
     */
    public void applicationAttachBaseContext(Application application) {
        Logger2.log(StringDecryptor.decrypt(new byte[]{}, 178), StringDecryptor.decrypt(new byte[]{}, 4));
        //再读取一遍扩展配置
        loadExtensionNames(application);
        reInit();
        for (LifeCycleListener listener : lifeCycleListeners) {
            if (listener != null) {
                listener.onApplicationAttachBaseContext(application);
            }
        }
    }

    public void applicationOnCreate(Application application) {
        Logger2.log(StringDecoder.decode(new byte[]{}, 197), StringDecoder.decode(new byte[]{}, 24));
        for (LifeCycleListener listener : lifeCycleListeners) {
            if (listener != null) {
                listener.onApplicationCreate(application);
            }
        }
    }

    /**
     * 初始化各个扩展
     */
    public void init() {
        Logger2.logDebug(StringDecryptor.decrypt(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 221)
                + extensionNames.toString());
        if (!initialized) {
            initialized = true;
            for (String extensionName : extensionNames) {
                initExts(extensionName);
            }
        }
    }

    /**
     * 加载并初始化指定扩展
     */
    public void initExts(String extensionName) {
        Logger2.logDebug(StringDecoder.decode(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 183)
                + extensionName);
        ClassLoader classLoader = ExtensionManager.class.getClassLoader();
        try {
            if (!extensionInstances.containsKey(extensionName)) {
                //说明还没有初始化
                Class<?> baseContextClass = classLoader.loadClass(extensionName);
                Object instance = baseContextClass.newInstance();
                if (instance == null) {
                    return;
                }
                if (instance instanceof SdkInitializer) {
                    Logger2.logInfo(StringDecoder.decode(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 57));
                    SdkInitializer sdkInitializer = (SdkInitializer) instance;
                    sdkInitializer.isExecInit = true;
                    sdkInitializer.init(HostState.getManager().getApplication());
                    extensionInstances.put(extensionName, sdkInitializer);
                    return;
                }
                String initMethodName = StringDecoder.decode(new byte[]{}, 126);
                Method method = baseContextClass.getDeclaredMethod(initMethodName, Context.class);
                if (method != null) {
                    method.invoke(instance, HostState.getManager().getContext());
                }
            } else {
                Logger2.logInfo(StringDecryptor.decrypt(new byte[]{}, 246),
                        StringDecryptor.decrypt(new byte[]{}, 172) + extensionName);
                SdkInitializer sdkInitializer = extensionInstances.get(extensionName);
                if (sdkInitializer != null && !sdkInitializer.isExecInit) {
                    Logger2.logInfo(StringDecoder.decode(new byte[]{}, 253), StringDecryptor.decrypt(new byte[]{}, 47));
                    sdkInitializer.init(HostState.getManager().getApplication());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPayResult(int resultCode, long price) {
        if (payResultListener != null) {
            payResultListener.onPayResult(resultCode, price);
        }
    }

    /**
     * 重新初始化各sdk
     */
    public void reInit() {
        if (!reInitialized) {
            reInitialized = true;
            for (String extensionName : extensionNames) {
                ClassLoader classLoader = ExtensionManager.class.getClassLoader();
                try {
                    if (!extensionInstances.containsKey(extensionName)) {
                        //说明还没有初始化
                        Class<?> baseContextClass = classLoader.loadClass(extensionName);
                        Object instance = baseContextClass.newInstance();
                        if (instance == null)
                            continue;
                        if (instance instanceof SdkInitializer) {
                            Logger2.logInfo(StringDecryptor.decrypt(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 68));
                            SdkInitializer sdkInitializer = (SdkInitializer) instance;
                            sdkInitializer.isExecReInit = true;
                            sdkInitializer.reInit(HostState.getManager().getApplication());
                            extensionInstances.put(extensionName, sdkInitializer);
                            continue;
                        }
                        String reInitMethodName = StringDecryptor.decrypt(new byte[]{}, 109);
                        Method method = baseContextClass.getDeclaredMethod(reInitMethodName, Context.class);
                        if (method != null) {
                            method.invoke(instance, HostState.getManager().getContext());
                        }
                    } else {
                        Logger2.logInfo(StringDecryptor.decrypt(new byte[]{}, 69),
                                StringDecoder.decode(new byte[]{}, 240) + extensionName);
                        SdkInitializer sdkInitializer = extensionInstances.get(extensionName);
                        if (sdkInitializer != null && !sdkInitializer.isExecReInit) {
                            Logger2.logInfo(StringDecryptor.decrypt(new byte[]{}, 199), StringDecoder.decode(new byte[]
                                    {}, 222));
                            sdkInitializer.reInit(HostState.getManager().getApplication());
                        }
                    }
                } catch (Exception e) {
                    // 单个扩展失败时打印异常，继续处理下一个
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 应用生命周期监听器
     */
    public interface LifeCycleListener {

        void onActivityCreate(Activity activity);

        void onActivityPause(Activity activity);

        void onActivityResume(Activity activity);

        void onApplicationAttachBaseContext(Application application);

        void onApplicationCreate(Application application);

    }


    /**
     * 设置支付结果监听器
     */
    public void setOnPayResult(PayResultListener listener) {
        this.payResultListener = listener;
    }


    /**
     * 支付结果回调
     */
    public interface PayResultListener {

        void onPayResult(int resultCode, long price);
    }
}
