package com.zego.zegoavkit2.error;

/** STAND-IN (stubs/zegoliveroom): part of the live-room layer, which cannot be had here. */
public final class ZegoError {
    /** what a play of a stream that is not in the room reports */
    public static final int PLAY_STREAM_NOT_EXIST = 197612;

    public static boolean isNotLoginError(int error) {
        return error == 1 || error == 9;
    }

    public static boolean isPublishForbidError(int error) {
        return error == 66547;
    }

    public static boolean isPublishDeniedError(int error) {
        return error == 131073;
    }

    public static boolean isPlayStreamNotExistError(int error) {
        return error == 3 || error == PLAY_STREAM_NOT_EXIST;
    }

    public static boolean isPlayForbidError(int error) {
        return error == 197619;
    }

    public static boolean isPlayDeniedError(int error) {
        return error == 262145;
    }
}
