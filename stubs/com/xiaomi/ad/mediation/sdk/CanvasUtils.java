/* Stand-in for the ad SDK's canvas helper (the SDK is not rebuilt). */
package com.xiaomi.ad.mediation.sdk;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public final class CanvasUtils {
    private CanvasUtils() {
    }

    public static void saveLayer(Canvas canvas, RectF bounds, Paint paint) {
        canvas.saveLayer(bounds, paint);
    }
}
