package com.jh.xxsj.mi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.ralmevio.dialog.ProtocolDialogActivity;

import adbridge.core.HostState;
import app.agreement.AgreementManager;
import app.config.loader.SplashConfig;
import app.core.sdk.device.events.EventCore;
import app.deeplink.core.platform.lifecycle.LifecycleDispatcher;

/**
 * The app's Application: hosts the modules of the registries, reads the settings, starts WorkManager
 * on demand and starts the game and the event core once the user has agreed to the terms (at once
 * when the agreement is already saved).
 */
public class GameApplication extends Application implements Configuration.Provider {

    /** The registries that the module framework generates, each listing the modules of one service. */
    static final String[] REGISTRIES = {
            "com.cydaro.ServiceRegistry", "com.obbelix.ServiceRegistry", "com.quatavan.ProviderRegistry",
            "com.welnofen.ClassRegistry", "com.bridetor.AdManagerRegistry"};

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // the modules read the settings from here on (the tracker list)
        SplashConfig.getInstance().init(base);
        LifecycleDispatcher.loadModules(REGISTRIES);
        LifecycleDispatcher.onApplicationAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HostState.getManager().init(this);
        EventCore.getInstance().initCache(this);
        AgreementManager agreement = AgreementManager.get(this);
        agreement.callback = new AgreementManager.Callback() {
            @Override
            public void onAgree() {
                startGame();
            }

            @Override
            public void onClose() {
                Process.killProcess(Process.myPid());
            }
        };
        registerActivityLifecycleCallbacks(new HostCallbacks(agreement));
        LifecycleDispatcher.onApplicationCreate(this);
    }

    /** WorkManager starts on demand with its default configuration. */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    private void startGame() {
        HostState.getManager().start();
        LifecycleDispatcher.onSdkInit();
        EventCore.getInstance().init(this);
        Intent intent = new Intent().setClassName(this, SplashConfig.getInstance().getLauncherClassName());
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Tells HostState which activity is in front and, once the SDK has started, the event core which
     * activities start and stop (its sessions); with the agreement saved, the privacy dialog closes at
     * once and the game starts.
     */
    private static final class HostCallbacks implements ActivityLifecycleCallbacks {
        private final AgreementManager agreement;

        HostCallbacks(AgreementManager agreement) {
            this.agreement = agreement;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (activity instanceof ProtocolDialogActivity && agreement.isAgreed()) {
                activity.finish();
                agreement.callback.onAgree();
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (HostState.getManager().isStarted()) {
                EventCore.getInstance().onActivityStart(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            HostState.getManager().onActivityResumed(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            HostState.getManager().onActivityPaused(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (HostState.getManager().isStarted()) {
                EventCore.getInstance().onActivityStop(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
