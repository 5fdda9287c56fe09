/*
 * Resolves the named resource once at construction and forwards drawing, alpha and colour filter
 * to it; when the name matches nothing, every call is a no-op.
 */
package gamekit.ui.widget.drawable;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/** The login banner: the app's drawable of the given name, drawn over the banner's bounds (none if absent). */
public class BannerDrawable extends Drawable {

    private final Drawable image;

    public BannerDrawable(Activity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
        // getIdentifier gives 0 for an unknown name, which leaves image null and the banner blank
        // instead of calling getDrawable with a bad id.
        image = id == 0 ? null : activity.getResources().getDrawable(id, activity.getTheme());
    }

    @Override
    public void draw(Canvas canvas) {
        if (image != null) {
            // Bounds are copied on every draw, so the image follows any resize of the banner.
            image.setBounds(getBounds());
            image.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (image != null) {
            image.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (image != null) {
            image.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, whatever the image, so views behind it are still drawn.
        return PixelFormat.TRANSLUCENT;
    }
}
