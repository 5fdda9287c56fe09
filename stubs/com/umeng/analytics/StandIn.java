/*
 * Stand-in for the Umeng analytics service (not rebuilt): what the app hands the Umeng SDK stand-ins
 * (MobclickAgent, UMGameAgent, UMConfigure) is kept here in order, so that a run or a test can read it back.
 */
package com.umeng.analytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StandIn {

    /** One call the SDK received: its name and its arguments (maps copied, contexts left out). */
    public static final class Call {
        public final String name;
        public final List<Object> args;

        Call(String name, Object[] args) {
            this.name = name;
            this.args = Arrays.asList(args);
        }

        @Override
        public String toString() {
            return name + args;
        }
    }

    private static final List<Call> calls = new ArrayList<>();

    private StandIn() {
    }

    public static synchronized void keep(String name, Object... args) {
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof Map) {
                args[i] = new HashMap<>((Map<?, ?>) args[i]);
            }
        }
        calls.add(new Call(name, args));
    }

    /** The calls of that name, in order. */
    public static synchronized List<Call> calls(String name) {
        List<Call> result = new ArrayList<>();
        for (Call call : calls) {
            if (call.name.equals(name)) {
                result.add(call);
            }
        }
        return result;
    }

    public static synchronized List<Call> all() {
        return new ArrayList<>(calls);
    }

    public static synchronized void clear() {
        calls.clear();
    }
}
