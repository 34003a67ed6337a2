package com.zego.zegoaudioroom;

public interface ZegoAudioDeviceEventDelegate {

    ///音频设备错误回调
    ///@param deviceName 设备名
    ///@param errorCode 错误码
    ///
    void onAudioDevice(String deviceName, int errorCode);
}
