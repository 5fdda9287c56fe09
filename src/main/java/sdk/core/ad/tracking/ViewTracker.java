/*
 * Registers a listener on the given view that logs, under one tag, each time the view is attached
 * to a window and each time it is detached, with the view's string form.
 */
package sdk.core.ad.tracking;

import android.view.View;

import com.xiaomi.onetrack.util.Logger2;

/** Logs when an ad's media view comes on and goes off the screen. */
public final class ViewTracker {

    private static final String TAG = "ViewTracker";

    private ViewTracker() {
    }

    public static void track(final View view) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                Logger2.log(TAG, "shown " + v);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                Logger2.log(TAG, "gone " + v);
            }
        });
    }
}
