package com.zego.zegoavkit2.entity;

/**
 * The user that ZegoAVKit.loginChannel logs into a channel.
 */
public class ZegoUser {
    private String mUserId;
    private String mUserName;

    public ZegoUser(String userId, String userName) {
        mUserId = userId;
        mUserName = userName;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }
}
