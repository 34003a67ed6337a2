package com.zego.zegoavkit2.callback;

import android.graphics.Bitmap;

import com.zego.zegoavkit2.AuxData;
import com.zego.zegoavkit2.ZegoAVKitCommon;

import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * Declares the thirteen methods of ZegoLiveCallback, with the same names, parameter types and
 * return types, and five that only the native layer calls: the external-render trio,
 * onAudioRecordCallback and onLiveEvent. A class implementing both therefore needs each method
 * only once. Any edit to one signature must be repeated in the other interface, or that class has
 * to carry both versions. All
 * methods are abstract, so a new method here breaks every implementation. Only onAuxCallback (an
 * AuxData), dequeueInputBuffer and getInputBuffer hand a value back to their caller; every other
 * callback returns void.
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
     * Callback of the mix stream config updated.
     * 混流配置更新回调
     *
     * @param error     Error code.
     *                  错误码.
     * @param mixStream Mix stream id.
     *                  混流id.
     * @param info      The mix stream info.
     *                  混流信息.
     */
    void onMixStreamConfigUpdate(int error, String mixStream, HashMap<String, Object> info);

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
     * @param videoFPS 视频帧率
     * @param videoBitrate 视频码率
     */
    void onPlayQualityUpdate(String stream, int quality, double videoFPS, double videoBitrate);

    /**
     * 推流质量更新
     * @param stream 流ID
     * @param quality 质量
     * @param videoFPS 视频帧率
     * @param videoBitrate 视频码率
     */
    void onPublishQulityUpdate(String stream, int quality, double videoFPS, double videoBitrate);

    /**
     * 辅助采集视频源接口
     * @param dataLength 数据长度
     * @return AuxData
     */
    AuxData onAuxCallback(int dataLength);

    /**
     * 外部渲染：获取一块空闲缓冲区
     * @return 缓冲区下标
     */
    int dequeueInputBuffer(int width, int height, int stride);

    /**
     * 外部渲染：取得下标对应的缓冲区
     */
    ByteBuffer getInputBuffer(int index);

    /**
     * 外部渲染：缓冲区已写入一帧
     * @param channelIdx 远端视图索引
     */
    void queueInputBuffer(int bufferIndex, int channelIdx, int width, int height, int stride);

    /**
     * 采集到的音频数据回调
     */
    void onAudioRecordCallback(byte[] data, int sampleRate, int channelCount, int bitDepth);

    /**
     * 直播事件回调
     */
    void onLiveEvent(int event, HashMap<String, String> info);

}
