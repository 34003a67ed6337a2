package com.zego.zegoliveroom.callback.im;

/** STAND-IN (stubs/zegoliveroom): part of the live-room layer, which cannot be had here. */
public interface IZegoBigRoomMessageCallback {
    void onSendBigRoomMessage(int errorCode, String roomID, String messageID);
}
