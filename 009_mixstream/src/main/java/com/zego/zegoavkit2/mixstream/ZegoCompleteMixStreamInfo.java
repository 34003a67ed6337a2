/*
 * Plain mutable holder of settings for one mixed output stream, with its size, rate, background,
 * input stream list and optional user data bytes.
 */
package com.zego.zegoavkit2.mixstream;

import java.nio.ByteBuffer;

public final class ZegoCompleteMixStreamInfo {
    public String outputStreamId;
    public int outputFps;
    public int outputBitrate;
    public boolean outputIsUrl;
    public String outputBackgroundImage;
    public int outputBackgroundColor;
    public int outputWidth;
    public int outputHeight;
    public ZegoMixStreamInfo[] inputStreamList;

    public ByteBuffer userData;
    /**
     * Kept apart from userData; nothing here ties it to the buffer's contents.
     */
    public int lenOfUserData;

    /**
     * Starts at one unless a caller sets it.
     */
    public int channels = 1;
    public int outputAudioConfig;

}
