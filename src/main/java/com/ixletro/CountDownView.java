/*
 * Draws a circular countdown: a filled disc, a stroked arc that grows clockwise from the top as
 * time passes, and the remaining seconds as centered text. Styled attributes set colors, stroke
 * and text size once at construction. initPaints then builds the paints and a StaticLayout whose
 * size onMeasure uses when the size isn't fixed. startCountDown runs a CountDownTimer that ticks
 * every 50 ms, rewrites sweepAngle and text and calls invalidate, so onDraw repaints from those
 * shared fields. The listener gets onStart before the timer begins, and onFinish after the arc is
 * set to 360.
 */
package com.ixletro;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.jh.xxsj.mi.R;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;
import com.xiaomi.onetrack.util.Logger2;

public class CountDownView extends View {

	private static final String TAG = CountDownView.class.getSimpleName();
	// 默认填充颜色
	private static final int DEFAULT_FILL_COLOR = 0x50555555;
	// 默认轮廓颜色
	private static final int DEFAULT_ARC_COLOR = 0xff6ADBFE;
	// 默认字号大小
	private static final float DEFAULT_TEXT_SIZE = 50.0f;
	// 默认画笔宽度
	private static final float DEFAULT_STROKE_WIDTH = 5.0f;
	// 默认文本颜色
	private static final int DEFAULT_TEXT_COLOR = 0xffffffff;
	// 默认文字显示
	private String defaultText = "";

	private int fillColor; //填充颜色
	private float strokeWidth; //画笔宽度
	private int arcColor; //轮廓颜色
	private String text; //当前显示文字
	/**
	 * Degrees of arc drawn clockwise from twelve o'clock, where 0 is empty and 360 is a full ring.
	 */
	private float sweepAngle = 0f; //当前扫过的角度
	/**
	 * Divisor for every sweepAngle computation, so it must be positive or the float division
	 * yields infinite or NaN angles.
	 */
	private long totalTimeMillis = 5000; //总共数值
	private float textSize; //字号大小
	private int textColor; //文本颜色

	private Paint circlePaint;
	private TextPaint textPaint;
	private Paint arcPaint;

	/**
	 * Sized to the current text; its width and height drive onMeasure, and onDraw rebuilds it
	 * whenever text changes.
	 */
	private StaticLayout layout;
	private CountDownListener listener;//外界监听回调类
	public CountDownTimer timer = null;

	/**
	 * Writes the field directly without invalidate, so the new text appears only on the next
	 * redraw requested elsewhere.
	 */
	public static String setText(CountDownView view, String text) {
		view.text = text;
		return text;
	}

	public CountDownView(Context context) {
		this(context, null);
	}

	public CountDownView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 属性顺序：填充颜色、轮廓颜色、画笔宽度、文字、文本颜色、字号大小
		TypedArray a = context.obtainStyledAttributes(attrs,
				new int[]{R.attr.countDownFillColor, R.attr.countDownArcColor, R.attr.countDownStrokeWidth, R.attr.countDownText, R.attr.countDownTextColor, R.attr.countDownTextSize});
		// Indices follow positions in the attribute array above, not the order of these reads.
		fillColor = a.getColor(0, DEFAULT_FILL_COLOR);
		strokeWidth = a.getDimension(2, DEFAULT_STROKE_WIDTH);
		arcColor = a.getColor(1, DEFAULT_ARC_COLOR);
		text = a.getString(3);
		if (text == null) {
			text = defaultText;
		}
		textSize = a.getDimension(5, DEFAULT_TEXT_SIZE);
		textColor = a.getColor(4, DEFAULT_TEXT_COLOR);
		a.recycle();

		// Must run after the reads above because the paints copy colors, stroke width and text
		// size now, and later field changes never reach them.
		initPaints();
	}

	//初始化画笔
	private void initPaints() {
		circlePaint = new Paint();
		circlePaint.setAntiAlias(true);
		circlePaint.setDither(true);
		circlePaint.setColor(fillColor);
		circlePaint.setStyle(Paint.Style.FILL);

		textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setDither(true);
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);

		arcPaint = new Paint();
		arcPaint.setAntiAlias(true);
		arcPaint.setDither(true);
		arcPaint.setColor(arcColor);
		arcPaint.setStrokeWidth(strokeWidth);
		arcPaint.setStyle(Paint.Style.STROKE);

		int strLen = (int) textPaint.measureText(text);
		// The width is the text's measured pixel width, so the text lays out on one line.
		layout = new StaticLayout(text, textPaint, strLen, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
	}

	public static long getTotalTimeMillis(CountDownView view) {
		return view.totalTimeMillis;
	}

	public static String getText(CountDownView view) {
		return view.text;
	}

	public static CountDownListener getListener(CountDownView view) {
		return view.listener;
	}

	/**
	 * Like setText, this changes the arc without requesting a redraw.
	 */
	public static float setSweepAngle(CountDownView view, float sweepAngle) {
		view.sweepAngle = sweepAngle;
		return sweepAngle;
	}

	@Override
	public void onDraw(Canvas canvas) {
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();

		int centerX = width / 2;
		int centerY = height / 2;

		// The disc fits the shorter side; a 200×100 view gives radius 50 centered at (100, 50).
		int radius = Math.min(width, height) / 2;

		canvas.drawCircle(centerX, centerY, radius, circlePaint);

		RectF rectF;
		// The arc bounds are the disc's square inset by half the stroke so the stroke stays inside
		// it; for 200×100 with stroke 5 that is (52.5, 2.5) to (147.5, 97.5).
		if (width > height) {
			rectF = new RectF(centerX - radius + strokeWidth / 2, 0
					+ strokeWidth / 2, centerX + radius - strokeWidth / 2, height - strokeWidth / 2);
		} else {
			rectF = new RectF(strokeWidth / 2, centerY - radius + strokeWidth / 2, width
					- strokeWidth / 2, centerY - strokeWidth / 2 + radius);
		}
		// Starting at -90 puts the arc's start at the top, and a positive sweep runs clockwise.
		canvas.drawArc(rectF, -90, sweepAngle, false, arcPaint);

		// The baseline is moved down by half the text size minus the descent, which centers the
		// glyphs vertically.
		canvas.drawText(text, centerX, centerY - textPaint.descent() + textPaint.getTextSize() / 2, textPaint);

		// Compares content so the layout is rebuilt only after the text changes.
		if (!TextUtils.equals(layout.getText(), text)) {
			layout = new StaticLayout(text, textPaint, (int) textPaint.measureText(text), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
		}
		canvas.translate(centerX, centerY - layout.getHeight() / 2);
		layout.draw(canvas);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int width = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);

		int height = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int measureWidth = 0;
		int measureHeight = 0;

		// Every mode is handled: AT_MOST and UNSPECIFIED take the layout's text size, and EXACTLY
		// takes the given size.
		switch (widthMode) {

			case MeasureSpec.AT_MOST:
			case MeasureSpec.UNSPECIFIED:
				measureWidth = layout.getWidth();
				break;
			case MeasureSpec.EXACTLY:
				measureWidth = width;
				break;
		}

		switch (heightMode) {
			case MeasureSpec.AT_MOST:
			case MeasureSpec.UNSPECIFIED:
				measureHeight = layout.getHeight();
				break;
			case MeasureSpec.EXACTLY:
				measureHeight = height;
				break;
		}

		setMeasuredDimension(measureWidth, measureHeight);
	}

	public interface CountDownListener {
		void onStart();
		void onFinish();
	}

	public void setCountDownTimerListener(
			CountDownListener listener) {
		this.listener = listener;
	}

	/**
	 * If endText is non-empty and equals what StringDecoder.decode returns for these arguments,
	 * the text size drops to 35 px, and no later call restores it.
	 */
	public void setEndText(String endText) {
		text = endText;
		if (textPaint != null
				&& !TextUtils.isEmpty(endText)
				&& endText.equals(StringDecoder.decode(new byte[]{},
						249))) {
			textPaint.setTextSize(35.0f);
		}
		invalidate();
	}

	public void setTimeLength(long timeLength) {
		totalTimeMillis = timeLength;
		// Integer division drops the fraction, so 5500 ms shows "5".
		text = String.valueOf(timeLength / 1000);
		invalidate();
	}

	/**
	 * curTimeMillis is time already elapsed, and the timer runs only for what remains.
	 */
	public void startCountDown(long curTimeMillis) {
		if (listener != null) {
			// onStart fires before any running timer is cancelled, including when resuming
			// partway.
			listener.onStart();
		}
		if (timer != null) {
			timer.cancel();
		}
		long passed = 0;

		if (curTimeMillis > 0) {
			passed = curTimeMillis;
			// With a total of 5000 and 1250 passed, the angle is 90 degrees and the text is "3"
			// from 3750 / 1000.
			sweepAngle = passed / (float) totalTimeMillis * 360;

			text = String.valueOf((totalTimeMillis - passed) / 1000);
			if (text.equals(StringDecryptor.decode(new byte[]{}, 66))) {
				// The replacement applies only once at least 50 ms have passed.
				if (passed / 50 > 0) {
					text = StringDecryptor.decode(new byte[]{}, 218);
				}
			}

			invalidate();
		} else {
			// A fresh start calls no invalidate here, so the empty arc first shows on the first
			// tick.
			sweepAngle = 0;
		}
		Logger2.log(TAG,
				StringDecoder.decode(new byte[]{}, 18) + totalTimeMillis + StringDecoder.decode(new byte[]{}, 166) + passed);
		// The new timer is stored in the field, so cancelCountDown stops the latest one.
		timer = new CountDownTimer(totalTimeMillis - passed, 50) {

			@Override
			public void onTick(long millisUntilFinished) {
				// The angle is recomputed from the remaining time on each tick, so a late tick
				// doesn't add drift.
				sweepAngle = (totalTimeMillis - millisUntilFinished) / (float) totalTimeMillis * 360;
				text = String.valueOf(millisUntilFinished / 1000);
				if (text.equals(StringDecryptor.decode(new byte[]{},
						88))) {
					if (millisUntilFinished / 50 > 0) {
						text = StringDecoder.decode(new byte[]{},
								134);
					}
				}
				invalidate();
			}

			@Override
			public void onFinish() {
				// Forces a full ring, since the last tick can stop short of 360.
				sweepAngle = 360;
				invalidate();
				if (listener != null) {
					listener.onFinish();
				}
			}
		}.start();
	}

	/**
	 * Cancelling does not call onFinish, so the listener isn't told, and the arc and text keep
	 * their last values.
	 */
	public void cancelCountDown() {
		if (timer != null) {
			timer.cancel();
		}

	}

}
