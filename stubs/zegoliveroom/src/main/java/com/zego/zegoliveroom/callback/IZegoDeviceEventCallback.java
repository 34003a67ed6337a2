package com.zego.zegoliveroom.callback;

/** STAND-IN (stubs/zegoliveroom): part of the live-room layer, which cannot be had here. */
public interface IZegoDeviceEventCallback {
    void onDeviceError(String deviceName, int errorCode);
}
