package com.zego.zegoliveroom.callback.im;

import com.zego.zegoliveroom.entity.ZegoBigRoomMessage;
import com.zego.zegoliveroom.entity.ZegoConversationMessage;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoUserState;

/** STAND-IN (stubs/zegoliveroom): part of the live-room layer, which cannot be had here. */
public interface IZegoIMCallback {
    /** updateType ZegoLiveRoom.USER_UPDATE_TOTAL or USER_UPDATE_INCREASE */
    void onUserUpdate(ZegoUserState[] userList, int updateType);

    void onUpdateOnlineCount(String roomID, int onlineCount);

    void onRecvRoomMessage(String roomID, ZegoRoomMessage[] messageList);

    void onRecvConversationMessage(String roomID, String conversationID, ZegoConversationMessage message);

    void onRecvBigRoomMessage(String roomID, ZegoBigRoomMessage[] messageList);
}
