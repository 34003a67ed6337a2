package com.zego.zegoavkit2.callback;

import android.graphics.Bitmap;

import com.zego.zegoavkit2.AuxData;
import com.zego.zegoavkit2.ZegoAVKitCommon;

import java.util.HashMap;

/**
 * Declares the same twelve methods as ZegoLiveCallback, with the same names, parameter types and
 * return types. A class implementing both therefore needs each method only once. Any edit to one
 * signature must be repeated in the other interface, or that class has to carry both versions. All
 * methods are abstract, so a new method here breaks every implementation. Only onAuxCallback hands
 * a value, an AuxData, back to its caller; every other callback returns void.
 */
public interface ZegoLiveCallback_jni {

    /**
     * Callback of login channel
     * 登录聊天室回调
     *
     * @param channel Channel id.
     *                频道号.
     * @param error   The error code.
     *                错误码.
     */
    void onLoginChannel(String channel, int error);

    /**
     * Callback of starting publishing stream.
     * 发起推流
     *
     * @param stream  Stream id.
     *                流id.
     * @param channel Channel id.
     *                频道号.
     * @param info    Extra publishing info.
     *                推流附加信息.
     */
    void onPublishSucc(String stream, String channel, HashMap<String, Object> info);

    /**
     * @param error   Error code.
     *                错误码.
     * @param stream  Stream id.
     *                流id.
     * @param channel Channel id.
     *                频道号.
     *
     * Callback of publishing stream stopped.
     * 停止推流回调
     */
    void onPublishStop(int error, String stream, String channel);

    /**
     * @param stream  Stream id.
     *                流id.
     * @param channel Channel id.
     *                频道号.
     * <p>
     * Callback of playing stream succeeded
     * 拉流成功回调
     */
    void onPlaySucc(String stream, String channel);

    /**
     * @param error   Error code.
     *                错误码.
     * @param stream  Stream id.
     *                流id.
     * @param channel Channel id.
     *                频道号.
     *
     * Callback of playing stream stopped
     * 停止拉流回调
     */
    void onPlayStop(int error, String stream, String channel);

    /**
     * @param stream Stream id.
     *               流id.
     * @param width  The width of video frame.
     *               视频宽度.
     * @param height The height of video frame.
     *               视频高度.
     *
     *
     * The resolution of the video stream has changed
     * 远端视频大小变更回调
     */
    void onVideoSizeChanged(String stream, int width, int height);

    /**
     * Callback of remote snapshot result
     * 远端的视频截帧回调
     *
     * @param image     The snapshot image.
     *                  截取的图像.
     * @param viewIndex The remote view index.
     *                  远端视频下标.
     */
    void onTakeRemoteViewSnapshot(Bitmap image, ZegoAVKitCommon.ZegoRemoteViewIndex viewIndex);

    /**
     * Callback of local snapshot result
     * 本地视频截帧回调
     */
    void onTakeLocalViewSnapshot(Bitmap image);

    /**
     * 实际采集数据的分辨率回调
     */
    void onCaptureVideoSize(int width, int height);

    /**
     * 拉流质量更新
     * @param stream 流ID
     * @param quality 质量
     */
    void onPlayQualityUpdate(String stream, int quality);

    /**
     * 推流质量更新
     * @param stream 流ID
     * @param quality 质量
     */
    void onPublishQulityUpdate(String stream, int quality);

    /**
     * 辅助采集视频源接口
     * @param dataLength 数据长度
     * @return AuxData
     */
    AuxData onAuxCallback(int dataLength);

}
