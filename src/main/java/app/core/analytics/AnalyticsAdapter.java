/*
 * Gives each tracker call an empty body, so a concrete subclass overrides only the calls it
 * handles, and the other calls are accepted and dropped. Nothing here keeps state or returns a
 * value.
 */
package app.core.analytics;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

import app.analytics.api.AnalyticsTracker;

/** A tracker that hears only what it overrides: the tracker calls it leaves alone do nothing. */
public abstract class AnalyticsAdapter extends AnalyticsTracker {
    @Override
    public void setDebugMode(boolean yes) {
    }

    @Override
    public void setPlayerLevel(int level) {
    }

    @Override
    public void startLevel(String levelId) {
    }

    @Override
    public void finishLevel(String levelId, String method) {
    }

    @Override
    public void failLevel(String levelId, String method) {
    }

    @Override
    public void use(String itemId, int number, double price) {
    }

    @Override
    public void buy(String itemId, int number, double price) {
    }

    @Override
    public void bonus(double coin, int channel) {
    }

    @Override
    public void bonus(String itemId, int number, double price, int channel) {
    }

    @Override
    public void profileSignIn(String provider, String accountId) {
    }

    @Override
    public void profileSignIn(String accountId) {
    }

    @Override
    public void profileSignOff() {
    }

    /**
     * The context, page name, parameter map and value are all ignored unless a subclass overrides
     * this.
     */
    @Override
    public void eventValue(Context context, String pageName, HashMap<String, String> params, int value) {
    }

    @Override
    public void applicationOnCreate(Application app) {
    }

    @Override
    public void applicationAttachBaseContext(Application app) {
    }

    /**
     * The GL object is ignored here, so a subclass that needs the OpenGL context must override
     * this call.
     */
    @Override
    public void setOpenGLContext(GL10 mockGl) {
    }
}
