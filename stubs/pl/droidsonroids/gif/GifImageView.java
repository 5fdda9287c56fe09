/*
 * Stand-in for android-gif-drawable's GifImageView: the library plays GIFs through its own native
 * library, which does not load on this host; here it is a plain ImageView (a GIF shows as a still).
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }
}
