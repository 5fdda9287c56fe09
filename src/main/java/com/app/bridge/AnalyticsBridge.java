package com.app.bridge;

import java.util.HashMap;

import app.sdk.cache.AdController;

public final class AnalyticsBridge {
    private AnalyticsBridge() {

    }

    public static native void LgRiUbuQVPELi() ;
    
    public static void recordEvent(String key, String value) {
    	AdController.getInstance().event(key, value);
    }
    
    public static void recordEventWithParams(String key, HashMap<String, String> hashMap) {
    	AdController.getInstance().event(key, hashMap);
    }
    
    public static void payWithCurrency(double currencyAmount, String currencyType, int payType, double virtualCurrencyAmount, int number) {
    	AdController.getInstance().pay(currencyAmount, currencyType, payType, virtualCurrencyAmount, number);
    }
    
    public static void payAmount(double currencyAmount, double virtualCurrencyAmount, int number) {
    	AdController.getInstance().pay(currencyAmount, virtualCurrencyAmount, number);
    }
    
}
