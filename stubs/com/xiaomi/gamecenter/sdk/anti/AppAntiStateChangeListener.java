/*
 * Stand-in for the anti-addiction SDK's hooks into the game (the SDK is not part of this project): the checker the
 * SDK asks whether the user is real-name verified.
 */
package com.xiaomi.gamecenter.sdk.anti;

public interface AppAntiStateChangeListener {

    interface VerifyChecker {
        /** Whether the user is verified now; may block (the SDK asks off the main thread). */
        boolean isVerified();
    }
}
