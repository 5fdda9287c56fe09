/*
 * Tests CountDownView's drawing, measuring and countdown on Robolectric's shadow canvas and main
 * looper. Attributes set the circle fill, the arc colour and stroke width, and the label's text,
 * colour and size. The countdown shows the seconds left and sweeps the arc by the elapsed share of
 * the length. It calls onStart at once and onFinish when the remaining time runs out. The draw
 * helper measures the view at 100 by 100 before drawing, and listen records the listener's calls
 * as strings.
 */
package com.ixletro;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View.MeasureSpec;

import com.jh.xxsj.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CountDownViewTest {

    @Test
    public void drawsWithTheColoursWidthTextAndSizeOfItsAttributes() {
        // Colours are given as ARGB hex and sizes in px, so the values reach the paints without
        // density scaling.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.countDownFillColor, "#ff112233")
                .addAttribute(R.attr.countDownArcColor, "#ff445566")
                .addAttribute(R.attr.countDownStrokeWidth, "7px")
                .addAttribute(R.attr.countDownText, "go")
                .addAttribute(R.attr.countDownTextColor, "#ff778899")
                .addAttribute(R.attr.countDownTextSize, "30px")
                .build();
        ShadowCanvas canvas = draw(new CountDownView(RuntimeEnvironment.getApplication(), attrs));

        // Index 0 picks the first circle, arc and text drawn.
        assertEquals(0xff112233, canvas.getDrawnCircle(0).paint.getColor());
        assertEquals(0xff445566, canvas.getDrawnArc(0).paint.getColor());
        assertEquals(7f, canvas.getDrawnArc(0).paint.getStrokeWidth(), 0f);
        assertEquals("go", canvas.getDrawnTextEvent(0).text);
        assertEquals(0xff778899, canvas.getDrawnTextEvent(0).paint.getColor());
        assertEquals(30f, canvas.getDrawnTextEvent(0).paint.getTextSize(), 0f);
    }

    @Test
    public void aNewTextReplacesTheLabelOfTheAttributesInItsLayout() {
        // After setTimeLength and a draw, the view must measure as wide as one labelled "3", so
        // the time text replaces "go" when the size is worked out.
        CountDownView view = new CountDownView(RuntimeEnvironment.getApplication(), label("go"));
        view.setTimeLength(3000);
        draw(view);
        CountDownView three = new CountDownView(RuntimeEnvironment.getApplication(), label("3"));

        // UNSPECIFIED lets each view choose its own width, so the two widths compare only their
        // texts.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        three.measure(unspecified, unspecified);
        assertEquals(three.getMeasuredWidth(), view.getMeasuredWidth());
    }

    private static AttributeSet label(String text) {
        return Robolectric.buildAttributeSet().addAttribute(R.attr.countDownText, text).build();
    }

    @Test
    public void countsTheSecondsDownAndSweepsTheArcUntilItFinishes() {
        // No attributes are given, so the view draws with its defaults.
        CountDownView view = new CountDownView(RuntimeEnvironment.getApplication());
        List<String> calls = listen(view);
        view.setTimeLength(3000);

        // Starting at 0 ms elapsed calls onStart at once and shows 3, the seconds in 3000 ms.
        view.startCountDown(0);
        assertEquals(List.of("start"), calls);
        assertEquals("3", CountDownView.getText(view));

        // After 1500 ms, 1500 ms are left and the text shows 1; the arc sweeps 360 × 1500 / 3000 =
        // 180 degrees, within 0.1.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals("1", CountDownView.getText(view));
        assertEquals(180f, draw(view).getDrawnArc(0).sweepAngle, 0.1f);

        // Another 1500 ms reaches the full length: onFinish runs and the arc is drawn full at 360
        // degrees.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(List.of("start", "finish"), calls);
        assertEquals(360f, draw(view).getDrawnArc(0).sweepAngle, 0f);
    }

    @Test
    public void startingFromAnElapsedTimeShowsWhatIsLeftAndRunsTheLengthLessIt() {
        CountDownView view = new CountDownView(RuntimeEnvironment.getApplication());
        List<String> calls = listen(view);
        view.setTimeLength(3000);

        // Starting at 1000 ms elapsed leaves 2000 ms: the text shows 2 and the arc already sweeps
        // 360 × 1000 / 3000 = 120 degrees.
        view.startCountDown(1000);
        assertEquals("2", CountDownView.getText(view));
        assertEquals(120f, draw(view).getDrawnArc(0).sweepAngle, 0.1f);

        // At 1990 of the 2000 ms left onFinish has not run; the last 10 ms bring it, so the timer
        // runs the length less the elapsed time.
        ShadowLooper.idleMainLooper(1990, TimeUnit.MILLISECONDS);
        assertEquals(List.of("start"), calls);
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        assertEquals(List.of("start", "finish"), calls);
    }

    private static List<String> listen(CountDownView view) {
        List<String> calls = new ArrayList<>();
        view.setCountDownTimerListener(new CountDownView.CountDownListener() {
            @Override
            public void onStart() {
                calls.add("start");
            }

            @Override
            public void onFinish() {
                calls.add("finish");
            }
        });
        return calls;
    }

    /**
     * Measuring before onDraw gives the view its 100 × 100 size; onDraw is called directly on a
     * plain Canvas whose shadow records the circles, arcs and texts drawn.
     */
    private static ShadowCanvas draw(CountDownView view) {
        int size = MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY);
        view.measure(size, size);
        Canvas canvas = new Canvas();
        view.onDraw(canvas);
        return Shadows.shadowOf(canvas);
    }
}
