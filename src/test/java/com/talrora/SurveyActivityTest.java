/*
 * Runs SurveyActivity under Robolectric with a survey address in its launch intent and checks the
 * booleans it reports to ResponseNotifier. Done is reported only when the page sends the
 * completion token through the JavaScript bridge; any other answer, or leaving early, reports not
 * done. A listener registered before each test collects every report in order. The tests call the
 * bridge object the activity registered on its WebView directly, then pause the activity to act as
 * leaving.
 */
package com.talrora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jh.xxsj.mi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.deeplink.cdkey.ResponseNotifier;

@RunWith(RobolectricTestRunner.class)
public class SurveyActivityTest {

    private static final String SURVEY = "http://127.0.0.1:18091/survey.html";
    private final List<Boolean> responses = new ArrayList<>();

    @Before
    public void listen() {
        // Registered before each test, so responses holds each boolean the activity reports, in
        // the order reported.
        ResponseNotifier.getInstance().setListener(responses::add);
    }

    /** The URL's extra key is a hidden string, "" here. */
    private static ActivityController<SurveyActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurveyActivity.class).putExtra("", SURVEY);
        // setup() takes the activity through create, start and resume, so the WebView has its URL
        // and bridge before a test reads them.
        return Robolectric.buildActivity(SurveyActivity.class, intent).setup();
    }

    private static SurveyActivity.JsBridge bridge(SurveyActivity activity) {
        // Reads back the object the activity added as a JavaScript interface on the survey
        // WebView, cast to its bridge type.
        return (SurveyActivity.JsBridge) shadowOf((WebView) activity.findViewById(R.id.survey_web_view)).getJavascriptInterface("");
    }

    @Test
    public void theCompletionTokenReportsTheSurveyDoneAndLeavingThenReportsNothing() {
        ActivityController<SurveyActivity> controller = open();
        assertEquals(SURVEY, shadowOf((WebView) controller.get().findViewById(R.id.survey_web_view)).getLastLoadedUrl());

        // the completion token is a hidden string, "" here
        bridge(controller.get()).showDescription("");
        // Pausing stands for leaving. After the completion token the list holds a single true, so
        // leaving after completion adds nothing.
        controller.pause();

        assertEquals(List.of(true), responses);
    }

    @Test
    public void anyOtherAnswerOrLeavingBeforeTheEndReportsItNotDone() {
        ActivityController<SurveyActivity> controller = open();

        bridge(controller.get()).showDescription("page 2 of 5");
        controller.pause();

        // One false comes from the answer that is not the token, and the other from leaving before
        // the end.
        assertEquals(List.of(false, false), responses);
    }

    @Test
    public void aSecureSurveyLoadsNoPlainHttpParts() {
        WebView webView = open().get().findViewById(R.id.survey_web_view);
        // MIXED_CONTENT_NEVER_ALLOW makes a page loaded over https refuse any subresource over
        // plain http.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
    }

    @Test
    public void withoutASurveyAddressItSaysSoAndCloses() {
        // Built with no intent extras at all, so there is no address; the activity is expected to
        // show a toast and finish during setup.
        SurveyActivity activity = Robolectric.buildActivity(SurveyActivity.class).setup().get();

        assertTrue(ShadowToast.shownToastCount() > 0);
        assertTrue(activity.isFinishing());
    }
}
