package com.zego.zegoaudioroom;

import java.util.HashMap;

public interface ZegoAudioLiveEventDelegate {

    ///直播事件回调
    ///@param event 事件, see ZegoAudioLiveEvent
    ///@param info 事件信息
    ///
    void onAudioLiveEvent(ZegoAudioLiveEvent event, HashMap<String, String> info);
}
