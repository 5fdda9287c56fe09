/*
 * Shrinks a TextView's font at draw time so its text fits the measured width minus a margin, then
 * clamps the size between a minimum and a maximum. The bounds and the margin come from layout
 * attributes, in pixels, with defaults converted from 8, 14 and 6 through DimenUtil. onMeasure
 * records the available width that onDraw later reads, so a draw before the first measure sees a
 * width of zero.
 */
package app.core.lib.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.jh.xxsj.mi.R;

import app.util.DimenUtil;
import com.xiaomi.onetrack.util.Logger2;
import app.text.decode.StringDecoder;

@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {
    /**
     * Overwritten by initAttributes on every constructor path before any use.
     */
    private float minTextSize = 4;
    private float maxTextSize = 10;
    private float margin = 6;
    /**
     * Pixel width the text must fit into, set in onMeasure; it stays 0 until the first measure
     * pass.
     */
    private int availableWidth;

    public AutoSizeTextView(Context context) {
        this(context, null);
        initAttributes(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        minTextSize = DimenUtil.toPx(context, 8.0F);
        maxTextSize = DimenUtil.toPx(context, 14.0F);
        margin = DimenUtil.toPx(context, 6.0F);
        if (attrs != null) {
            // The getDimension indices below follow this array's order: 0 is the margin, 1 the
            // maximum and 2 the minimum. Each lookup falls back to the pixel default when the
            // attribute is absent.
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{
                    R.attr.autoSizeMargin,
                    R.attr.autoSizeMaxSize,
                    R.attr.autoSizeMinSize
            });
            minTextSize = array.getDimension(2, minTextSize);
            maxTextSize = array.getDimension(1, maxTextSize);
            margin = array.getDimension(0, margin);
            array.recycle();
        }
    }

    /**
     * Sums each character's width rounded up, so the total can exceed the paint's own measurement:
     * widths 3.2 and 4.1 give 4 + 5 = 9. Null or empty text gives 0.
     */
    public int measureText(Paint paint, String text) {
        int width = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            for (int j = 0; j < len; j++) {
                width += (int) Math.ceil(widths[j]);
            }
        }
        return width;
    }


    public float getmMargin() {
        return margin;
    }

    public float getmMaxTextSize() {
        return maxTextSize;
    }

    public float getmMinTextSize() {
        return minTextSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float targetTextSize = getTextSize();
        float textWidth = measureText(getPaint(), getText().toString());
        // Scale the text size down so the text fits the available width
        if (textWidth > availableWidth) {
            // textWidth / targetTextSize is the width per pixel of font size. For example, 300 px
            // of text at size 30 fitted into 150 px gives 150 / (300 / 30) = 15. Text that already
            // fits keeps its current size apart from the clamping below.
            targetTextSize = availableWidth / (textWidth / targetTextSize);
        }

        // The minimum is applied first, so if the minimum exceeds the maximum, the maximum wins.
        if (targetTextSize < minTextSize) {
            targetTextSize = minTextSize;
        }
        if (targetTextSize > maxTextSize) {
            targetTextSize = maxTextSize;
        }
        String sizeMessage = StringDecoder.decode(new byte[]{}, 100) + targetTextSize;
        Logger2.debug(StringDecoder.decode(new byte[]{}, 38), sizeMessage);
        String maxSizeMessage = StringDecoder.decode(new byte[]{}, 17) + maxTextSize;
        Logger2.debug(StringDecoder.decode(new byte[]{}, 163), maxSizeMessage);
        // The size is set in pixels because the bounds and the measured widths are all pixel
        // values.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The margin is subtracted from the width the parent offers and the result is truncated to
        // int: a 200 px spec with an 18 px margin gives 182.
        availableWidth = (int) (View.MeasureSpec.getSize(widthMeasureSpec) - margin);
    }

    /**
     * The setters only store the value: the margin takes effect at the next onMeasure and the
     * bounds at the next onDraw.
     */
    public void setmMargin(float margin) {
        this.margin = margin;
    }

    public void setmMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    public void setmMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }
}
