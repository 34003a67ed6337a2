/*
 * Mutable holder that carries one stream's identity and extra info to the room delegates. No field
 * is checked, so each one may be null or empty. The four-argument constructor sets them all at
 * once, and the setters let them be filled one at a time.
 */
package com.zego.zegoaudioroom;

/**
 * A stream of the audio room: its id, the user who publishes it and its extra info.
 */
public class ZegoAudioStream {
    private String streamId;
    private String userId;
    private String userName;
    private String extraInfo;

    /**
     * Leaves all four fields null until the setters fill them.
     */
    public ZegoAudioStream() {
    }

    public ZegoAudioStream(String streamId, String userId, String userName, String extraInfo) {
        this.streamId = streamId;
        this.userId = userId;
        this.userName = userName;
        this.extraInfo = extraInfo;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
