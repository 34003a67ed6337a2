package com.zego.zegoaudioroom;

import com.zego.zegoliveroom.entity.ZegoBigRoomMessage;
import com.zego.zegoliveroom.entity.ZegoConversationMessage;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoUserState;

/**
 * onStreamUpdate delivers a single ZegoAudioStream per call, while onStreamExtraInfoUpdated
 * delivers an array. onStreamUpdate types its update with an enum, but onUserUpdate uses a plain
 * int. Room and big-room messages arrive as arrays, so one call may carry several messages. Every
 * room callback passes the roomID, so a single delegate can tell rooms apart.
 */
public interface ZegoAudioRoomDelegate {
    ///音频直播房间流信息更新回调
    ///
    ///流增加或流删除时触发该回调
    ///
    ///@param updateType                  流增加还是删除
    ///@param stream                      流信息
    ///
    void onStreamUpdate(ZegoAudioStreamType updateType, ZegoAudioStream stream);

    ///音频房间用户信息更新回调
    ///
    ///用户登录房间成功之后，触发用户增加回调
    /*!
     用户减少:用户登出房间，或用户意外退出，触发该回调
     @param userList 用户列表
     @param updateType 更新类型
     */
    void onUserUpdate(ZegoUserState[] userList, int updateType);

    ///音频房间被踢出房间回调
    ///
    ///@param reason                      被踢原因
    ///@param roomID                      房间号
    ///
    void onKickOut(int reason, String roomID);

    ///音频房间连接断开
    ///
    ///房间断开，请重新登录房间
    ///@param errorCode                   错误码
    ///@param roomID                      房间号
    ///
    void onDisconnect(int errorCode, String roomID);

    ///音频房间在线用户数量更新
    ///
    ///@param roomID                      房间号
    ///@param onlineCount            用户数量
    ///
    void onUpdateOnlineCount(String roomID, int onlineCount);

    ///房间消息回调
    ///
    ///房间内所有用户都能接收到房间消息，客户需要自定义展现。
    ///@param roomID                      房间ID
    ///@param messageList                 消息列表
    ///
    void onRecvRoomMessage(String roomID, ZegoRoomMessage[] messageList);

    ///单聊消息回调
    ///
    ///每个用户都能接收到属于自己的单聊消息。
    ///@param conversationID              会话ID,
    ///@param fromUserID                  来自的用户ID
    ///@param message                     单聊消息
    ///
    void onRecvConversationMessage(String conversationID, String fromUserID,
                                   ZegoConversationMessage message);

    ///大房间消息回调
    ///
    ///@param roomID                      房间ID
    ///@param messageList                 消息
    /// 
    void onRecvBigRoomMessage(String roomID, ZegoBigRoomMessage[] messageList);

    ///自定义命令回调
    ///
    ///用户接收命令的回调
    ///@param roomID                      房间ID
    ///@param fromUserID                  来自某个用户ID(来自哪个userID的命令)
    ///@param fromUserName                来自某个用户name
    ///@param content                     自定义命令内容
    ///
    void onRecvCustomCommand(String roomID, String fromUserID, String fromUserName, String content);

    ///房间流信息额外信息更新，展示该流额外的扩展信息
    ///@param streamList 流信息
    ///@param roomID  房间ID
    ///
    void onStreamExtraInfoUpdated(ZegoAudioStream[] streamList, String roomID);
}
