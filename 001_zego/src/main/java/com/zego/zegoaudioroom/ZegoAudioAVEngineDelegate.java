/*
 * Callbacks that report when the audio and video engine starts and stops.
 */
package com.zego.zegoaudioroom;

public interface ZegoAudioAVEngineDelegate {

    ///音视频引擎启动回调
    ///
    void onAVEngineStart();

    ///音视频引擎停止回调
    ///
    void onAVEngineStop();
}
