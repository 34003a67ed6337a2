package com.zego.zegoaudioroom;

import com.zego.zegoavkit2.entities.ZegoStreamRelayCDNInfo;

public interface ZegoAudioLivePublisherExDelegate {

    ///转推 CDN 状态回调
    ///@param infoList 转推 CDN 的状态信息列表
    ///@param streamID 推流ID
    ///
    void onRelayCDNStateUpdate(ZegoStreamRelayCDNInfo[] infoList, String streamID);
}
