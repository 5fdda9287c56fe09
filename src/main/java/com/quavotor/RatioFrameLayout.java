/*
 * A FrameLayout that sets one dimension from the other using a width-to-height ratio, taken from
 * XML attributes or from the setters. In orientation 0, width follows height; in orientation 1,
 * height follows width; any other value, or a ratio of 0, leaves the parent's specs as they are.
 */
package com.quavotor;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.jh.xxsj.mi.R;

public class RatioFrameLayout extends FrameLayout {

    /**
     * Width divided by height; 0 turns resizing off.
     */
    private float ratio = 0;
    /**
     * Views built in code start at -1, which skips resizing, while the XML constructor defaults
     * this to 0.
     */
    private int screenOrientation = -1;

    public float getRatio() {
        return ratio;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (screenOrientation == 0) {
            // 按高度和比例计算宽度
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (ratio != 0) {
                // For example, a height of 600 with a ratio of 1.5 gives an exact width of 900;
                // fractions are truncated by the cast.
                int newWidth = (int) (height * ratio);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY);
            }
        } else if (screenOrientation == 1){
            // 按宽度和比例计算高度
            int width = MeasureSpec.getSize(widthMeasureSpec);
            if (ratio != 0) {
                // For example, a width of 900 with a ratio of 1.5 gives an exact height of 600.
                int newHeight = (int) (width / ratio);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY);
            }
        }

        // Children are measured against the adjusted specs, so they see the forced size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Neither setter requests a layout, so a change takes effect at the next measure pass.
     */
    public void setRatio(float r) {
        ratio = r;
    }

    public void setScreenOrientation(int orientation) {
        screenOrientation = orientation;
    }

    public RatioFrameLayout(Context context) {
        super(context);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        // 获取配置属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[] {R.attr.ratio, R.attr.ratioOrientation});
        // The indices follow the order of the attribute array above: 0 for the ratio and 1 for the
        // orientation.
        ratio = typedArray.getFloat(0, 0);
        screenOrientation = typedArray.getInt(1, 0);
        // Returns the TypedArray for reuse, so it must not be read after this point.
        typedArray.recycle();
    }

    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
