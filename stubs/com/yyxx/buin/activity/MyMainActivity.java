/*
 * Stand-in for the game's main activity, which extends the engine's player activity (not rebuilt).
 */
package com.yyxx.buin.activity;

import celb.work.SKUPlayerAcitvity;

public class MyMainActivity extends SKUPlayerAcitvity {
}
