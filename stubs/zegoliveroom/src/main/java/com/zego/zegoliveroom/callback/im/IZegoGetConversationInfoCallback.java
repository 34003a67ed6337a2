package com.zego.zegoliveroom.callback.im;

import com.zego.zegoliveroom.entity.ZegoConversationInfo;

/** STAND-IN (stubs/zegoliveroom): part of the live-room layer, which cannot be had here. */
public interface IZegoGetConversationInfoCallback {
    void onGetConversationInfo(int errorCode, String roomID, String conversationID, ZegoConversationInfo info);
}
