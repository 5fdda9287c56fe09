/*
 * Draws text with a black outline by keeping a second TextView that is never added to a parent.
 * That view mirrors this one's text, layout params, measurement and bounds, and it is drawn with a
 * stroked paint just before this view's own text.
 */
package com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

public class OutlinedTextView extends TextView {
    private TextView shadowView;

    public OutlinedTextView(Context context) {
        super(context);
        shadowView = new TextView(context);
        init();
    }

    public OutlinedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadowView = new TextView(context, attrs);
        init();
    }

    public OutlinedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        shadowView = new TextView(context, attrs, defStyle);
        init();
    }

    public void init() {
        TextPaint shadowPaint = shadowView.getPaint();
        // A stroke width of 2 px with the STROKE style turns the glyphs into outlines instead of
        // filled shapes.
        shadowPaint.setStrokeWidth(2);
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowView.setTextColor(Color.BLACK);
        // Gravity is copied only once, so a later setGravity call on this view is not passed to
        // the outline.
        shadowView.setGravity(getGravity());
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The outline is drawn first, so the normal filled text paints over its inner half.
        shadowView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        shadowView.layout(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        CharSequence curText = shadowView.getText();

        // Text is synced here because nothing else copies it; a change updates the outline and
        // postInvalidate schedules a redraw.
        if (curText == null || !curText.equals(getText())) {
            shadowView.setText(getText());
            postInvalidate();
        }

        // The outline is measured after its text is set, so its size fits the current text.
        shadowView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        shadowView.setLayoutParams(params);
    }
}
