/*
 * Renders an OutlinedTextView into a bitmap and checks that both its yellow text and a black
 * outline appear among the pixels. Native graphics mode lets the canvas draw real glyphs into the
 * bitmap.
 */
package com.widget;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Drawn text needs the native graphics. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class OutlinedTextViewTest {

    @Test
    public void drawsItsTextOverABlackOutlineOfIt() {
        // Text, size and color come in as attribute strings. "#ffffff00" is opaque yellow in ARGB,
        // the same value as Color.YELLOW.
        OutlinedTextView view = new OutlinedTextView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.text, "WWW")
                .addAttribute(android.R.attr.textSize, "40px")
                .addAttribute(android.R.attr.textColor, "#ffffff00")
                .build());
        // Measuring and laying out at 200×60, the bitmap's size, gives the view its bounds before
        // it draws.
        view.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(60, MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 60);
        Bitmap bitmap = Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        int[] pixels = new int[200 * 60];
        bitmap.getPixels(pixels, 0, 200, 0, 0, 200, 60);
        // Only exact color matches count, so blended edge pixels add to neither tally; a single
        // pure black pixel and a single pure yellow pixel are enough to pass.
        int black = 0, yellow = 0;
        for (int pixel : pixels) {
            black += pixel == Color.BLACK ? 1 : 0;
            yellow += pixel == Color.YELLOW ? 1 : 0;
        }
        assertTrue(black > 0);
        assertTrue(yellow > 0);
    }
}
