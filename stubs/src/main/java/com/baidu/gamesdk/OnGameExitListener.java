package com.baidu.gamesdk;

/** Stand-in for the Baidu game SDK's exit listener (outside code). */
public interface OnGameExitListener {
    void onGameExit();
}
