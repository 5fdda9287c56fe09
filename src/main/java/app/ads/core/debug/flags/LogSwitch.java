package app.ads.core.debug.flags;

import adbridge.core.HostState;

/** The log switch: turns the logger's extra debug output on or off. */
public class LogSwitch {

    private static final LogSwitch instance = new LogSwitch();

    public static LogSwitch getInstance() {
        return instance;
    }

    public void setValue(boolean value) {
        HostState.getManager().setDebugMode(value);
    }
}
