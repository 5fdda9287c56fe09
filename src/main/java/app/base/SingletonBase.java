package app.base;

import com.xiaomi.onetrack.util.Logger2;

/** Base of the shell's singletons; records the start-up stage reached. */
public class SingletonBase {

    public static int stage;

    public static void recordStage(int reached) {
        stage = reached;
        Logger2.log("SingletonBase", "stage " + reached);
    }
}
