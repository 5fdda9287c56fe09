/* Stand-in for the marker interface of the game's own activities (the game engine is not rebuilt): the ad containers are made on them. */
package com.qq.e.base;

public interface IInApp {
}
