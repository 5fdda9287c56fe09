package app.store.launch;

/** Whether the debug password has been given in this run. */
public class AppLauncher {

    public static boolean launched;
}
