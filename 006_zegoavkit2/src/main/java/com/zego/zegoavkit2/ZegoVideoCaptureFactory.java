package com.zego.zegoavkit2;

/**
 * 自定义视频采集工厂：由应用继承并通过 ZegoAVKit.setVideoCaptureFactory 交给 SDK
 */
public abstract class ZegoVideoCaptureFactory {
}
