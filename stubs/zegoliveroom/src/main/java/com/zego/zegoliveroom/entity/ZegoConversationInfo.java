package com.zego.zegoliveroom.entity;

/** STAND-IN (stubs/zegoliveroom): part of the live-room layer, which cannot be had here. */
public final class ZegoConversationInfo {
    public String conversationName;
    public String creatorID;
    public ZegoUser[] listMember;
}
