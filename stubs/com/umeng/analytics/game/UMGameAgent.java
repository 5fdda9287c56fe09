/* Stand-in for the Umeng game analytics SDK (not rebuilt): keeps the levels, items and payments it is given (StandIn). */
package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.StandIn;

/**
 * Every method only records its arguments in StandIn and sends nothing, unlike Umeng's game agent,
 * which reports these game events to Umeng's analytics service.
 */
public class UMGameAgent {

    public static void init(Context context) {
        StandIn.keep("UMGameAgent.init", context.getClass().getName());
    }

    public static void setPlayerLevel(int level) {
        StandIn.keep("setPlayerLevel", level);
    }

    public static void startLevel(String level) {
        StandIn.keep("startLevel", level);
    }

    public static void finishLevel(String level) {
        StandIn.keep("finishLevel", level);
    }

    public static void failLevel(String level) {
        StandIn.keep("failLevel", level);
    }

    public static void bonus(double coin, int source) {
        StandIn.keep("bonus", coin, source);
    }

    public static void bonus(String item, int amount, double price, int source) {
        StandIn.keep("bonus", item, amount, price, source);
    }

    public static void buy(String item, int amount, double price) {
        StandIn.keep("buy", item, amount, price);
    }

    public static void use(String item, int amount, double price) {
        StandIn.keep("use", item, amount, price);
    }

    public static void pay(double cash, double coin, int source) {
        StandIn.keep("pay", cash, coin, source);
    }

    public static void pay(double cash, String item, int amount, double price, int source) {
        StandIn.keep("pay", cash, item, amount, price, source);
    }
}
