package app.listener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/** What a module of the shell hears of the application and of the game's activity. */
public interface LifecycleCallbacks {
    void onApplicationAttachBaseContext(Application application, Context base);

    void onApplicationCreate(Application application);

    void onContextInit(Context context);

    void onSdkInit();

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onActivityNewIntent(Intent intent);
}
