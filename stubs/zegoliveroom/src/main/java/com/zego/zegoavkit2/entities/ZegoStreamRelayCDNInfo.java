package com.zego.zegoavkit2.entities;

/** STAND-IN (stubs/zegoliveroom): part of the live-room layer, which cannot be had here. */
public final class ZegoStreamRelayCDNInfo {
    public String rtmpURL;
    /** ZegoLiveRoom.RELAY_STATE_RELAYING or RELAY_STATE_STOPPED */
    public int state;
}
