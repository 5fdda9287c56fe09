package app.util;

import android.view.View;
import android.view.ViewGroup;

/** Takes views out of their parents. */
public final class ViewHelper {

    private ViewHelper() {
    }

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void removeView(View view) {
        removeFromParent(view);
    }
}
