/*
 * Bridges Java and the two native libraries. Java calls go down through the native methods. Native
 * code calls back into the public on* methods, which turn raw ints into the SDK's booleans and
 * enums and forward them to one registered ZegoLiveCallback_jni receiver. That receiver is a
 * single field, so the last setZegoLiveCallback_jni call wins, and each callback is silently
 * dropped while it is null. Both libraries load when the class is first initialized, which is
 * before any native method can run.
 */
package com.zego.zegoavkit2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.zego.zegoavkit2.ZegoAVKitCommon.ZegoRemoteViewIndex;
import com.zego.zegoavkit2.ZegoAVKitCommon.ZegoStreamStopFlag;
import com.zego.zegoavkit2.callback.ZegoLiveCallback_jni;

public class ZegoAVKitJNI {
    /**
     * Created on first use by getInstance and shared by every caller in the process.
     */
    private static ZegoAVKitJNI sInstance;

    public static ZegoAVKitJNI getInstance() {
        if (sInstance == null) {
            synchronized (ZegoAVKitJNI.class) {
                // The second null check inside the lock stops two threads that both passed the
                // outer check from creating two instances.
                if (sInstance == null) {
                    sInstance = new ZegoAVKitJNI();
                }
            }
        }

        return sInstance;
    }

    /** 给jni层调用, 把jni抛出的流程, 再抛给java层 **/
    private ZegoLiveCallback_jni mZegoLiveCallback_jni;

    /**
     * Replaces any earlier receiver; passing null silences all native callbacks.
     */
    public void setZegoLiveCallback_jni(ZegoLiveCallback_jni zegoLiveCallback_jni) {
        this.mZegoLiveCallback_jni = zegoLiveCallback_jni;
    }

    public void onVideoSizeChanged(String streamID, int width, int height) {
        if (mZegoLiveCallback_jni != null) {
            mZegoLiveCallback_jni.onVideoSizeChanged(streamID, width, height);
        }
    }

    /**
     * chnIdx 0 becomes First and 1 becomes Second; any other value is passed on with idx set to
     * null.
     */
    public void onRenderSnapshot(Bitmap img, int chnIdx) {
        if (mZegoLiveCallback_jni != null) {
            ZegoRemoteViewIndex idx = null;
            if (chnIdx == 0) idx = ZegoRemoteViewIndex.First;
            else if (chnIdx == 1) idx = ZegoRemoteViewIndex.Second;
            mZegoLiveCallback_jni.onTakeRemoteViewSnapshot(img, idx);
        }
    }

    public void onLoginChannel(String liveChannel, int errCode) {
        if (mZegoLiveCallback_jni != null) {
            // Only errCode 0 counts as success. Any other code, e.g. 5, becomes false, and the
            // code itself is not forwarded.
            boolean isLoginSuccess = errCode == 0;
            mZegoLiveCallback_jni.onLoginChannel(liveChannel, isLoginSuccess);
        }
    }

    public void onPreviewSnapshot(Bitmap img) {
        if (mZegoLiveCallback_jni != null) {
            mZegoLiveCallback_jni.onTakeLocalViewSnapshot(img);
        }
    }

    /**
     * State 0 reports success together with the play URL. Any other state reports a stop: 1 is
     * StopNormally, 2 is StopUnnormally, and values such as 3 or -1 are Error.
     */
    public void onPublishStateUpdate(int state, String streamID, String liveChannel, String playUrl) {
        if (mZegoLiveCallback_jni != null) {
            if (state == 0) {
                mZegoLiveCallback_jni.onPublishSucc(streamID, liveChannel, playUrl);
            } else {
                ZegoStreamStopFlag streamStopFlag;
                if (state == 1) {
                    streamStopFlag = ZegoStreamStopFlag.StopNormally;
                } else if (state == 2) {
                    streamStopFlag = ZegoStreamStopFlag.StopUnnormally;
                } else {
                    streamStopFlag = ZegoStreamStopFlag.Error;
                }
                mZegoLiveCallback_jni.onPublishStop(streamStopFlag, streamID, liveChannel);
            }
        }
    }

    /**
     * Uses the same state mapping as onPublishStateUpdate, but the play path carries no URL.
     */
    public void onPlayStateUpdate(int state, String streamID, String liveChannel) {
        if (mZegoLiveCallback_jni != null) {
            if (state == 0) {
                mZegoLiveCallback_jni.onPlaySucc(streamID, liveChannel);
            } else {
                ZegoStreamStopFlag streamStopFlag;
                if (state == 1) {
                    streamStopFlag = ZegoStreamStopFlag.StopNormally;
                } else if (state == 2) {
                    streamStopFlag = ZegoStreamStopFlag.StopUnnormally;
                } else {
                    streamStopFlag = ZegoStreamStopFlag.Error;
                }
                mZegoLiveCallback_jni.onPlayStop(streamStopFlag, streamID, liveChannel);
            }
        }
    }

    /**
     * Forwarded unchanged; ZegoAVKit later moves the call to the UI thread.
     */
    public void onCaptureVideoSize(int width, int height) {
        if (mZegoLiveCallback_jni != null) {
            mZegoLiveCallback_jni.onCaptureVideoSize(width, height);
        }
    }

    /** ------------- 这之上是回调函数, 是jni调上来的 ------------- **/
    static {
        // AV SDK
        System.loadLibrary("zegoavkit");
        // JNI SDK
        System.loadLibrary("zegoavkit2_jni");
    }

    // AVKit 初始化反初始化
    public native boolean setLogLevel(int logLevel, String logDir);

    public native boolean initAVKit(int appID, byte appSign[], Context context);

    public native boolean unInitAVKit();

    // 设置显示视图与视图模式
    public native boolean setRemoteView(int index, View view);

    public native boolean setRemoteViewMode(int index, int mode);

    public native boolean setLocalView(View view);

    public native boolean setLocalViewMode(int mode);

    // 媒体设置
    public native boolean setVideoBitrate(int bitrate);

    public native boolean setVideoFPS(int fps);

    public native boolean setVideoResolution(int width, int height);

    // 视频采集
    public native boolean startPreview();

    public native boolean stopPreview();

    public native boolean setFrontCam(boolean bFrontCam);

    public native boolean setCaptureRotation(int nRotate);

    // 推流
    public native boolean startPublishWithTitle(String publishTitle, String streamID);

    public native boolean stopPublish();

    // 登录、登出频道
    public native boolean loginChannel(String userId, String userName, String channel, int netType);

    public native boolean logoutChannel();

    // 播放指定流
    public native boolean startPlayStream(String strStreamID, int nViewIdx);

    public native boolean stopPlayStream(String strStreamID);

    // 辅助接口
    public native boolean enableMic(boolean bEnableMic);

    public native boolean takeRemoteViewSnapshot(int nViewIdx);

    public native boolean takeLocalViewSnapshot();

    public native boolean enableTorch(boolean bEnable);

    public native boolean enableSpeaker(boolean bEnable);

    public native boolean setBuiltInSpeakerOn(boolean enable);

    public native void uploadLog();

    public native String version();

    // 设置机型信息
    public native void setHostOSInfo(String hostOS);

    // 美颜
    public native boolean enableBeautifying(int beauty);

    // 滤镜
    public native boolean setFilter(int filter);

    // 测试用的接口
    public native void setTestEnv(boolean flag);
}
