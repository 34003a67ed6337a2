package com.zego.zegoliveroom.callback;

import com.zego.zegoavkit2.entities.ZegoStreamRelayCDNInfo;

/** STAND-IN (stubs/zegoliveroom): part of the live-room layer, which cannot be had here. */
public interface IZegoLivePublisherExCallback {
    void onRelayCDNStateUpdate(ZegoStreamRelayCDNInfo[] infoList, String streamID);
}
