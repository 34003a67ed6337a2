package com.zego.zegoavkit2.callback;

import java.util.HashMap;

/**
 * Live events, such as a stream's temporary break and its retry. Called on the main thread.
 */
public interface ZegoLiveEventCallback {

    void onLiveEvent(int event, HashMap<String, String> info);
}
