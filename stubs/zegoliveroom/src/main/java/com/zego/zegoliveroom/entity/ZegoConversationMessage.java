package com.zego.zegoliveroom.entity;

/** STAND-IN (stubs/zegoliveroom): part of the live-room layer, which cannot be had here. */
public final class ZegoConversationMessage {
    public String fromUserID;
    public String fromUserName;
    public long messageID;
    public String content;
    public int messageType;
}
