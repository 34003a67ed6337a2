package com.zego.zegoliveroom.callback.im;

/** STAND-IN (stubs/zegoliveroom): part of the live-room layer, which cannot be had here. */
public interface IZegoConversationMessageCallback {
    void onSendConversationMessage(int errorCode, String roomID, String conversationID, long messageID);
}
