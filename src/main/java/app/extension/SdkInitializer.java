package app.extension;

import android.app.Application;

/** Base of an extension SDK's initialiser, which ExtensionManager makes by class name. */
public abstract class SdkInitializer {

    public boolean isExecInit;
    public boolean isExecReInit;

    /** Starts the extension's SDK. */
    public abstract void init(Application application);

    /** Starts the extension's SDK early, from the application's attachBaseContext. */
    public abstract void reInit(Application application);
}
