/*
 * Holds one set of stream quality figures in public mutable fields with no methods, so callers
 * read and set each value directly.
 */
package com.zego.zegoliveroom.entity;

public final class ZegoStreamQuality {
    public int quality;                 // 质量
    public int rtt;                     // 延迟时间
    public int pktLostRate;             // 丢包率
    public double audioBreakRate;       // 音频卡顿率
    public double videoFPS;             // 视频帧率
    public double videoBitrate;         // 视频码率
    public double audioBitrate;         // 音频码率
    public double videoCaptureFPS;      // 视频采集帧率
}
