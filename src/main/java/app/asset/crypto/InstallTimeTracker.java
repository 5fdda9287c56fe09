/*
 * Records when the app first ran and when the current launch began, as millisecond timestamps read
 * from and written to Prefs in init(), and reports how long ago each was.
 */
package app.asset.crypto;

import app.base.SingletonBase;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

/**
 * A singleton class holding the first-run time and the time of the current launch,
 * both stored in preferences
 */
public class InstallTimeTracker extends SingletonBase {

    public static InstallTimeTracker getTracker() {
        return getInstance(InstallTimeTracker.class);
    }

    public long launchTime;
    public long installTime;

    @Override
    public void init() {
        long now = System.currentTimeMillis();
        //noinspection ConstantConditions
        installTime = Prefs.getLong(StringDecryptor.decrypt(new byte[]{}, 65), 0);
        // A stored 0 means no first-run time exists yet, so the current time is saved and used; on
        // later runs the stored value is kept.
        if (0 == installTime){
            Prefs.putLong(StringDecryptor.decrypt(new byte[]{}, 102), now);
            installTime = now;
        }
        //noinspection ConstantConditions
        long lastLaunch = Prefs.getLong(StringDecryptor.decrypt(new byte[]{}, 83), 0);
        // comparison result is not used
        int launchComparison = 0L < lastLaunch ? -1 : 0L == lastLaunch ? 0 : 1;
        Prefs.putLong(StringDecoder.decrypt(new byte[]{}, 63), now);
        launchTime = now;
    }

    public long getMillisSinceInstall() {
        long now = System.currentTimeMillis();
        // Returns 0 rather than a negative value if the device clock now reads earlier than
        // installTime.
        return now > installTime ? now - installTime : 0;
    }

    public int getSecondsSinceLaunch() {
        long now = System.currentTimeMillis();
        long diff = now > launchTime ? now - launchTime : 0;
        // Integer division truncates, so 2999 ms gives 2 seconds.
        return (int) (diff / 1000);

    }

}
