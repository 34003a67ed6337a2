package com.zego.zegoliveroom.callback.im;

/** STAND-IN (stubs/zegoliveroom): part of the live-room layer, which cannot be had here. */
public interface IZegoCustomCommandCallback {
    void onSendCustomCommand(int errorCode, String roomID);
}
