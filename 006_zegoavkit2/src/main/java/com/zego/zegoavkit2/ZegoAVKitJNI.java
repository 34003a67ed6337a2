/*
 * Bridges the native engine and Java through a lazily created process-wide singleton whose static
 * initializer loads zegoavkit and then zegoavkit2_jni, so a missing library surfaces at the first
 * getInstance call. Java code drives the engine through the native methods, and native code
 * reports back through the on* and buffer methods, each of which forwards to the one registered
 * ZegoLiveCallback_jni. With no listener registered, every callback is dropped, and those that
 * return values give null or -1. State updates are split on state 0 into success and stop calls.
 */
package com.zego.zegoavkit2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.zego.zegoavkit2.ZegoAVKitCommon.ZegoRemoteViewIndex;
import com.zego.zegoavkit2.callback.ZegoLiveCallback_jni;
import com.zego.zegoavkit2.entity.MixStreamInfo;

import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * Process-wide singleton holding the native methods. Its public on* and buffer methods are called
 * from native code, so renaming them or changing their signatures breaks the JNI lookup.
 */
public class ZegoAVKitJNI {
    /**
     * Null until the first getInstance call and never reset afterwards, so the registered listener
     * stays attached for the life of the process.
     */
    private static ZegoAVKitJNI sInstance;

    /**
     * Created lazily on first use. Every ZegoAVKit shares this one instance.
     */
    public static ZegoAVKitJNI getInstance() {
        // The outer check skips the lock once the instance exists; the inner one, under the lock,
        // stops two threads that both saw null from each creating an instance.
        if (sInstance == null) {
            synchronized (ZegoAVKitJNI.class) {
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
     * Holds a single listener, so each call replaces the previous one.
     */
    public void setZegoLiveCallback_jni(ZegoLiveCallback_jni zegoLiveCallback_jni) {
        this.mZegoLiveCallback_jni = zegoLiveCallback_jni;
    }

    /**
     * errCode is passed on as the raw engine code, with no conversion here.
     */
    public void onLoginChannel(String liveChannel, int errCode) {
        if (mZegoLiveCallback_jni != null) {
            mZegoLiveCallback_jni.onLoginChannel(liveChannel, errCode);
        }
    }

    /**
     * State 0 means publishing started, with the publish info; any other state is the code it
     * stopped with.
     */
    public void onPublishStateUpdate(int state, String streamID, String liveChannel, HashMap<String, Object> info) {
        if (mZegoLiveCallback_jni != null) {
            // For example state 2 goes to onPublishStop with 2 unchanged, which ZegoAVKitTest
            // expects the kit to show as StopUnnormally; state 5 shows as Error.
            if (state == 0) {
                mZegoLiveCallback_jni.onPublishSucc(streamID, liveChannel, info);
            } else {
                mZegoLiveCallback_jni.onPublishStop(state, streamID, liveChannel);
            }
        }
    }

    /**
     * No success and stop split here: the error code and info go through together as given.
     */
    public void onMixStreamConfigUpdate(int errCode, String mixStreamID, HashMap<String, Object> info) {
        if (mZegoLiveCallback_jni != null) {
            mZegoLiveCallback_jni.onMixStreamConfigUpdate(errCode, mixStreamID, info);
        }
    }

    /**
     * Uses the same state rule as onPublishStateUpdate, without an info map.
     */
    public void onPlayStateUpdate(int state, String streamID, String liveChannel) {
        if (mZegoLiveCallback_jni != null) {
            // Play states 2 and -1 both reach onPlayStop with the raw code; ZegoAVKitTest expects
            // StopUnnormally and Error for them.
            if (state == 0) {
                mZegoLiveCallback_jni.onPlaySucc(streamID, liveChannel);
            } else {
                mZegoLiveCallback_jni.onPlayStop(state, streamID, liveChannel);
            }
        }
    }

    /**
     * The first argument is a stream ID; ZegoAVKitTest sees s2 arrive in
     * ZegoLiveCallback.onVideoSizeChanged's channel parameter.
     */
    public void onVideoSizeChanged(String streamID, int width, int height) {
        if (mZegoLiveCallback_jni != null) {
            mZegoLiveCallback_jni.onVideoSizeChanged(streamID, width, height);
        }
    }

    /**
     * Only channel indexes 0 and 1 map to a view index. Any other value is passed on as a null
     * idx.
     */
    public void onRenderSnapshot(Bitmap img, int chnIdx) {
        if (mZegoLiveCallback_jni != null) {
            // The bitmap is forwarded even when idx stays null, and img is not checked either, so
            // listeners must accept a null for both.
            ZegoRemoteViewIndex idx = null;
            if (chnIdx == 0) idx = ZegoRemoteViewIndex.First;
            else if (chnIdx == 1) idx = ZegoRemoteViewIndex.Second;
            mZegoLiveCallback_jni.onTakeRemoteViewSnapshot(img, idx);
        }
    }

    public void onPreviewSnapshot(Bitmap img) {
        if (mZegoLiveCallback_jni != null) {
            mZegoLiveCallback_jni.onTakeLocalViewSnapshot(img);
        }
    }

    /**
     * ZegoAVKitTest sees 320x240 here after a VeryLow config and startPreview.
     */
    public void onCaptureVideoSize(int width, int height) {
        if (mZegoLiveCallback_jni != null) {
            mZegoLiveCallback_jni.onCaptureVideoSize(width, height);
        }
    }

    /**
     * Quality and both rates go through unchanged as doubles.
     */
    public void onPlayQualityUpdate(String streamID, int quality, double videoFPS, double videoBitrate) {
        if (mZegoLiveCallback_jni != null) {
            mZegoLiveCallback_jni.onPlayQualityUpdate(streamID, quality, videoFPS, videoBitrate);
        }
    }

    /**
     * Same arguments as onPlayQualityUpdate, sent to the listener's onPublishQulityUpdate.
     */
    public void onPublishQualityUpdate(String streamID, int quality, double videoFPS, double videoBitrate) {
        if (mZegoLiveCallback_jni != null) {
            mZegoLiveCallback_jni.onPublishQulityUpdate(streamID, quality, videoFPS, videoBitrate);
        }
    }

    /**
     * Native code pulls the aux audio here; null without a listener.
     */
    public AuxData onAuxCallback(int dataLen) {
        // Whatever AuxData the listener returns, null included, goes straight back to native code;
        // dataLen is only passed on.
        if (mZegoLiveCallback_jni != null) {
            return mZegoLiveCallback_jni.onAuxCallback(dataLen);
        }
        return null;
    }

    /**
     * With no listener there is no free buffer: -1.
     */
    public int dequeueInputBuffer(int width, int height, int stride) {
        if (mZegoLiveCallback_jni != null) {
            return mZegoLiveCallback_jni.dequeueInputBuffer(width, height, stride);
        }
        return -1;
    }

    /**
     * With no listener there is no buffer to hand out, so native code gets null.
     */
    public ByteBuffer getInputBuffer(int index) {
        if (mZegoLiveCallback_jni != null) {
            return mZegoLiveCallback_jni.getInputBuffer(index);
        }
        return null;
    }

    /**
     * Without a listener the queued frame is dropped with no signal back.
     */
    public void queueInputBuffer(int bufferIndex, int channelIdx, int width, int height, int stride) {
        if (mZegoLiveCallback_jni != null) {
            mZegoLiveCallback_jni.queueInputBuffer(bufferIndex, channelIdx, width, height, stride);
        }
    }

    /**
     * The recorded audio travels with its format: sample rate, channel count and bit depth.
     */
    public void onAudioRecordCallback(byte[] data, int sampleRate, int channelCount, int bitDepth) {
        if (mZegoLiveCallback_jni != null) {
            mZegoLiveCallback_jni.onAudioRecordCallback(data, sampleRate, channelCount, bitDepth);
        }
    }

    /**
     * event and info are forwarded as given, with no check on either.
     */
    public void onLiveEvent(int event, HashMap<String, String> info) {
        if (mZegoLiveCallback_jni != null) {
            mZegoLiveCallback_jni.onLiveEvent(event, info);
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

    /**
     * ZegoAVKitTest expects init to record the app ID it is given and unInitAVKit to undo it.
     */
    public native boolean initAVKit(int appID, byte appSign[], Context context);

    public native boolean unInitAVKit();

    public native void setBusinessType(int type);

    /**
     * ZegoAVKitTest expects manufacturer_model_release_hardware here, with a comma in the
     * manufacturer turned into a dot.
     */
    public native void setHostOSInfo(String hostOS);

    public native void setTestEnv(boolean flag);

    public native void setVerbose(boolean verbose);

    public native void uploadLog();

    public native String version();

    // 设置显示视图与视图模式
    public native boolean setRemoteView(int index, View view);

    /**
     * ZegoRemoteViewIndex.Second arrives as index 1, and ScaleToFill as mode 2.
     */
    public native boolean setRemoteViewMode(int index, int mode);

    public native boolean setLocalView(View view);

    /**
     * ZegoVideoViewMode.ScaleAspectFill arrives as 1.
     */
    public native boolean setLocalViewMode(int mode);

    // 媒体设置
    public native boolean setVideoEncodeResolution(int width, int height);

    /**
     * ZegoAVKitTest expects a VeryHigh config to land here as 1280x720.
     */
    public native boolean setVideoCaptureResolution(int width, int height);

    public native boolean setVideoFPS(int fps);

    public native boolean setVideoBitrate(int bitrate);

    public native boolean enableRateControl(boolean enable);

    // 视频采集
    public native boolean startPreview();

    public native boolean stopPreview();

    public native boolean setFrontCam(boolean bFrontCam);

    public native boolean enableCamera(boolean enable);

    public native boolean enableTorch(boolean bEnable);

    public native boolean setVideoCaptureFactory(ZegoVideoCaptureFactory factory);

    /**
     * Rotations are ZegoCameraCaptureRotation codes in degrees: 0, 90, 180 or 270.
     */
    public native boolean setCaptureRotation(int nRotate);

    public native boolean setDisplayRotation(int nRotate);

    public native boolean setRemoteViewRotation(int nRotate, int nViewIdx);

    public native boolean setLocalViewRotation(int nRotate);

    public native boolean setAppOrientation(int orientation);

    public native boolean enablePreviewMirror(boolean enable);

    public native boolean enableCaptureMirror(boolean enable);

    // 登录、登出频道
    public native boolean loginChannel(String userId, String userName, String channel, int netType);

    /**
     * ZegoAVKitTest expects the engine's channel to be cleared after this call.
     */
    public native boolean logoutChannel();

    public native void setNetworConnected(boolean connected);

    // 推流
    public native boolean startPublishWithTitle(String publishTitle, String streamID);

    public native boolean startPublishMixStream(String publishTitle, String streamID, String mixStreamID,
                                                int mixedVideoWidth, int mixedVideoHeight, int flag);

    public native boolean updateMixStreamConfig(MixStreamInfo[] mixStreamInfo);

    /**
     * The stop is reported back through onPublishStateUpdate with a nonzero state, since only
     * state 0 means success; ZegoAVKitTest expects StopNormally after this call.
     */
    public native boolean stopPublish();

    // 播放指定流
    public native boolean startPlayStream(String strStreamID, int nViewIdx);

    /**
     * Reported back like stopPublish, through onPlayStateUpdate with a nonzero state.
     */
    public native boolean stopPlayStream(String strStreamID);

    // 截图
    /**
     * The bitmap arrives later through onRenderSnapshot.
     */
    public native boolean takeRemoteViewSnapshot(int nViewIdx);

    /**
     * The bitmap arrives later through onPreviewSnapshot.
     */
    public native boolean takeLocalViewSnapshot();

    // 美颜与滤镜
    public native boolean enableBeautifying(int beauty);

    /**
     * ZegoFilter.Wine arrives as 7 in ZegoAVKitTest.
     */
    public native boolean setFilter(int filter);

    public native boolean setPolishStep(float step);

    public native boolean setPolishFactor(float factor);

    public native boolean setWhitenFactor(float factor);

    public native boolean setSharpenFactor(float factor);

    // 音频
    public native boolean enableMic(boolean bEnableMic);

    public native boolean enableSpeaker(boolean bEnable);

    public native boolean setBuiltInSpeakerOn(boolean enable);

    public native boolean setBluetoothOn(boolean enable);

    public native boolean enableNoiseSuppress(boolean enable);

    public native boolean enableAux(boolean enable);

    public native boolean enableAudioRecord(boolean enable);

    public native float getCaptureSoundLevel();

    public native float getRemoteSoundLevel(int nViewIdx);

    // 外部渲染
    public native void setExternalRender(boolean enable);
}
