package com.zego.zegoliveroom.entity;

/** STAND-IN (stubs/zegoliveroom): part of the live-room layer, which cannot be had here. */
public final class ZegoUserState {
    public String userID;
    public String userName;
    /** ZegoLiveRoom.USER_ADDED or USER_DELETED */
    public int updateFlag;
}
