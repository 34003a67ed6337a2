package com.zego.zegoaudioroom;

import com.zego.zegoliveroom.entity.ZegoStreamQuality;

/**
 * errorCode 0 means success. Quality arrives in a separate call for each stream, keyed by
 * streamID.
 */
public interface ZegoAudioLivePlayerDelegate {

    ///播放状态回调
    ///@param errorCode 错误码 0:成功，其他:失败
    ///@param stream 流信息
    ///
    void onPlayStateUpdate(int errorCode, ZegoAudioStream stream);

    ///播放质量回调，每路播放质量回调
    ///@param streamID 流ID
    ///@param streamQuality 流质量
    ///
    void onPlayQualityUpdate(String streamID, ZegoStreamQuality streamQuality);
}
