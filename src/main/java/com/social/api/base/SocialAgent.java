/*
 * Defines what a social agent provides: sign-in, user info, sharing and inviting, plus optional
 * platform actions that report through a ResultCallback. Every agent must implement the abstract
 * methods. The other methods are defaults that do nothing, return false, or forward to a simpler
 * overload, so a subclass overrides only what its service offers. The activity lifecycle hooks at
 * the end receive the host activity's events and are empty by default.
 */
package com.social.api.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

import app.callback.Result;
import app.core.callback.ResultCallback;

/**
 * Base of a social agent (a sign-in and share service, e.g. WeChat), which SocialManager makes by
 * class name. What an agent does not offer does nothing (or tells the callback "none").
 */
public abstract class SocialAgent {

    /** Sets the agent up; onReady runs once it can be used. */
    public abstract void init(Context context, Runnable onReady);

    public abstract int getType();

    public abstract void login(ResultCallback callback);

    /**
     * The style is dropped by default, so an agent without sign-in styles answers every style with
     * its plain login.
     */
    public void login(int style, ResultCallback callback) {
        login(callback);
    }

    public abstract void logout();

    public abstract boolean isLogined();

    public abstract Result getLoginResult();

    public abstract Result getUserInfo();

    public abstract void updateUserInfo(ResultCallback callback);

    /**
     * The type is ignored unless a subclass overrides this overload.
     */
    public void updateUserInfo(ResultCallback callback, int type) {
        updateUserInfo(callback);
    }

    public void setUserInfo(HashMap<String, String> info) {
    }

    public abstract void share(HashMap<String, String> info, ResultCallback callback);

    public void invite(HashMap<String, String> info, ResultCallback callback) {
    }

    public boolean inviteEnable() {
        return false;
    }

    public void openApplication() {
    }

    public void launchMiniProgram(String userName, String path) {
    }

    /**
     * The default never calls the callback, so a caller that waits on it gets no answer from an
     * agent that does not override this.
     */
    public void askPeopleForSomething(int permission, String[] permissions, String name, String description,
                                      ResultCallback callback) {
    }

    /**
     * Answers at once with a null result; a null callback throws NullPointerException here.
     */
    public void openWxCustomer(String corpId, String url, ResultCallback callback) {
        callback.onResult(null);
    }

    public abstract boolean isSupport();

    public abstract boolean isInited();

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }
}
