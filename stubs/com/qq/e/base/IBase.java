/*
 * Stand-in for the marker interface of the com.qq.e SDK namespace that the game engine's activities
 * carry (the engine is not rebuilt): the event core measures the time spent in such activities.
 */
package com.qq.e.base;

public interface IBase {
}
