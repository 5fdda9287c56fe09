/*
 * Holds a launch time and a source string as mutable fields, with plain getters and setters that
 * do no checks.
 */
package app.deeplink.cdkey;

public class LaunchInfo {
    public long launchTime;
    public String source;

    public void setLaunchTime(long launchTime) {
        this.launchTime = launchTime;
    }

    public long getLaunchTime() {
        return this.launchTime;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return this.source;
    }
}
