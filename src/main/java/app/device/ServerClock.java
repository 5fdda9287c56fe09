/*
 * Holds one shared offset value, starting at zero, through a lazily created single instance.
 */
package app.device;

public class ServerClock {

    public static ServerClock instance;

    public static ServerClock getInstance() {
        if (instance == null) {
            instance = new ServerClock();
        }
        return instance;
    }

    public long offset = 0L;
}
