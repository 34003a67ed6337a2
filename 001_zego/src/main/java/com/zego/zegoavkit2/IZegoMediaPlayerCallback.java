package com.zego.zegoavkit2;

/**
 * Only onPlayError and onSeekComplete carry data: an error code, plus the seek position in
 * milliseconds. The other callbacks only signal events.
 */
public interface IZegoMediaPlayerCallback {
    ///播放开始回调
    ///
    void onPlayStart();

    ///播放暂停回调
    ///
    void onPlayPause();

    ///播放恢复回调
    ///
    void onPlayResume();

    ///当前音视频流播放异常，你可以在此通知里面判断音视频流的播放状态
    ///@param errorCode 播放错误码
    ///
    void onPlayError(int errorCode);

    ///视频首帧回调
    ///
    void onVideoBegin();

    ///音频首帧回调
    ///
    void onAudioBegin();

    ///播放结束回调
    ///
    void onPlayEnd();

    ///Seek结束回调
    ///@param errorCode SDK错误码
    ///@param millisecond 当前seek值
    ///
    void onSeekComplete(int errorCode, long millisecond);
}
