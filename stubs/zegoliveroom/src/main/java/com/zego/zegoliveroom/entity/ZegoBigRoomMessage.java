package com.zego.zegoliveroom.entity;

/** STAND-IN (stubs/zegoliveroom): part of the live-room layer, which cannot be had here. */
public final class ZegoBigRoomMessage {
    public String fromUserID;
    public String fromUserName;
    public String messageID;
    public String content;
    public int messageType;
    public int messageCategory;
}
