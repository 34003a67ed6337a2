package com.zego.zegoaudioroom;

public interface ZegoLoginAudioRoomCallback {

    ///登录房间结果回调
    ///@param errorCode 错误码 0:成功，其他:失败
    ///
    void onLoginCompletion(int errorCode);
}
