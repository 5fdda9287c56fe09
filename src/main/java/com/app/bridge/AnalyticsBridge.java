/*
 * Static entry points that report events and payments through the TrackerManager singleton, with
 * events taking their context from the HostState manager. The private constructor keeps the class
 * from being instantiated.
 */
package com.app.bridge;

import java.util.HashMap;

import com.game.sdk.tracking.TrackerManager;

import adbridge.core.HostState;

public final class AnalyticsBridge {
    private AnalyticsBridge() {

    }

    public static native void LgRiUbuQVPELi() ;
    
    public static void recordEvent(String key, String value) {
    	// Uses the key/value event form, whose value is a single string label rather than a map.
    	TrackerManager.getInstance().event(HostState.getManager().getContext(), key, value);
    }
    
    public static void recordEventWithParams(String key, HashMap<String, String> hashMap) {
    	TrackerManager.getInstance().event(HostState.getManager().getContext(), key, hashMap);
    }
    
    public static void payWithCurrency(double currencyAmount, String currencyType, int payType, double virtualCurrencyAmount, int number) {
    	// Arguments pass through in the same order to TrackerManager's five-argument pay, with
    	// payType in the third position.
    	TrackerManager.getInstance().pay(currencyAmount, currencyType, payType, virtualCurrencyAmount, number);
    }
    
    public static void payAmount(double currencyAmount, double virtualCurrencyAmount, int number) {
    	TrackerManager.getInstance().pay(currencyAmount, virtualCurrencyAmount, number);
    }
    
}
