/*
 * Wraps a native live audio/video streaming engine for Android. Public methods check their
 * arguments (null enum values, numbers out of range) and forward to the JNI bridge, while the
 * engine's callbacks come back through the ZegoLiveCallback_jni methods and are passed on to
 * listeners set by the app. init must run first: it stores the Context, starts the engine and
 * registers three broadcast receivers built in the constructor, and unInit unregisters them. The
 * receivers, handleHeadsetState and unInit share two flags that pick the audio route: wired
 * headset, then Bluetooth, then built-in speaker. Status and event callbacks are posted to the
 * main thread; aux, render and audio-record callbacks run directly on the calling thread.
 */
package com.zego.zegoavkit2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.zego.zegoavkit2.callback.ZegoAudioRecordCallback;
import com.zego.zegoavkit2.callback.ZegoExternalRenderCallback;
import com.zego.zegoavkit2.callback.ZegoLiveCallback;
import com.zego.zegoavkit2.callback.ZegoLiveCallback_jni;
import com.zego.zegoavkit2.callback.ZegoLiveEventCallback;
import com.zego.zegoavkit2.entity.MixStreamInfo;
import com.zego.zegoavkit2.entity.ZegoUser;
import com.zego.zegoavkit2.listener.OnBluetoothHeadsetChangeListener;
import com.zego.zegoavkit2.listener.OnNetworkStateChangeListener;
import com.zego.zegoavkit2.listener.OnWiredHeadsetChangeListener;
import com.zego.zegoavkit2.receiver.BluetoohBroadcastReceiver;
import com.zego.zegoavkit2.receiver.NetworkStateChangeReceiver;
import com.zego.zegoavkit2.receiver.WiredHeadsetChangeReceiver;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * 即构AVKit，撑住直播各种场面
 */
public class ZegoAVKit implements ZegoLiveCallback_jni {

    // Log打印等级，0-4，从高级到低级，依次是：致命，错误，警告，通告，调试
    public static final int LOG_LEVEL_GRIEVOUS = 0;
    public static final int LOG_LEVEL_ERROR = 1;
    public static final int LOG_LEVEL_WARNING = 2;
    public static final int LOG_LEVEL_GENERIC = 3;
    public static final int LOG_LEVEL_DEBUG = 4;

    // Log单文件最大值
    public static final int LOG_FILE_MAX_SIZE = 3*1024*1024; // 3M


    /**
     * Native bridge that every public method forwards to. It is obtained once in the constructor
     * and is also where the callbacks this class implements come from.
     */
    private ZegoAVKitJNI mZegoAVKitJNI;
    /**
     * Read inside each posted Runnable, so whichever listener is set when the Runnable runs on the
     * main thread is the one used; null drops the event silently.
     */
    private ZegoLiveCallback mZegoLiveCallback;
    /**
     * Used directly on the engine's thread by dequeueInputBuffer, getInputBuffer and
     * queueInputBuffer. When it is null, those return 0 or null, or do nothing.
     */
    private ZegoExternalRenderCallback mZegoExternalRenderCallback;
    /**
     * Receives captured audio buffers directly in onAudioRecordCallback; when it is null, the data
     * is dropped.
     */
    private ZegoAudioRecordCallback mZegoAudioRecordCallback;

    /**
     * Target of onLiveEvent, delivered on the main thread like the status callbacks.
     */
    private ZegoLiveEventCallback mZegoLiveEventCallback;


    // Handler用于把回调调度至主线程
    private Handler mUIHandler;
    /**
     * Set only by init and used by setNetworkState, handleHeadsetState, GetNetType and unInit. It
     * stays null until init passes its argument check.
     */
    private Context mContext = null;
    /**
     * The three receivers are built in the constructor but are only registered with mContext in
     * init, and unregistered in unInit.
     */
    private WiredHeadsetChangeReceiver mWiredHeadsetChangeReceiver = null;
    private NetworkStateChangeReceiver mNetworkStateChangeReceiver = null;
    private BluetoohBroadcastReceiver mBluetoohBroadcastReceiver = null;

    /**
     * Headset flags shared by the receiver listeners, handleHeadsetState and unInit. They pick the
     * route with wired first, then Bluetooth, then the built-in speaker. Example: with both true,
     * pulling out the wired headset turns Bluetooth on instead of the speaker.
     */
    private boolean mIsWiredHeadsetOn = false;
    private boolean mIsBluetoothHeadsetOn = false;



    /**
     * 构造函数
     */
    public ZegoAVKit() {
        // Registers this object with the bridge so that engine events reach the
        // ZegoLiveCallback_jni methods below.
        mZegoAVKitJNI = ZegoAVKitJNI.getInstance();
        mZegoAVKitJNI.setZegoLiveCallback_jni(this);
        // Bound to the main looper, so callbacks posted through it run on the UI thread whichever
        // thread the engine calls from.
        mUIHandler = new Handler(Looper.getMainLooper());

        mWiredHeadsetChangeReceiver = new WiredHeadsetChangeReceiver(new OnWiredHeadsetChangeListener() {
            @Override
            public void onWiredHeadsetOn() {
                //插入耳机
                if (mIsBluetoothHeadsetOn) {
                    // Bluetooth audio is switched off, but mIsBluetoothHeadsetOn stays true, so
                    // pulling out the wired headset later can route back to Bluetooth.
                    mZegoAVKitJNI.setBluetoothOn(false);
                }
                mIsWiredHeadsetOn = true;
                mZegoAVKitJNI.setBuiltInSpeakerOn(false);

            }

            @Override
            public void onWiredHeadsetOff() {
                //拔出耳机
                mIsWiredHeadsetOn = false;
                // On unplug, audio returns to Bluetooth if a Bluetooth headset is still flagged;
                // otherwise it goes to the built-in speaker.
                if (mIsBluetoothHeadsetOn) {
                    mZegoAVKitJNI.setBluetoothOn(true);
                }else {
                    mZegoAVKitJNI.setBuiltInSpeakerOn(true);
                }

            }
        });

        mNetworkStateChangeReceiver = new NetworkStateChangeReceiver(new OnNetworkStateChangeListener() {
            @Override
            public void onNetworkStateChange() {
                // Asks for the current active network each time the receiver reports a change.
                setNetworkState();
            }
        });

        mBluetoohBroadcastReceiver = new BluetoohBroadcastReceiver(new OnBluetoothHeadsetChangeListener() {
            @Override
            public void onBluetoothHeadsetOn() {
                mIsBluetoothHeadsetOn = true;
                // A plugged wired headset keeps the audio until it is pulled out.
                if (!mIsWiredHeadsetOn) {
                    mZegoAVKitJNI.setBluetoothOn(true);
                }
            }

            @Override
            public void onBluetoothHeadsetOff() {
                // Clearing the flag first means a later wired unplug falls back to the speaker
                // rather than to Bluetooth.
                mIsBluetoothHeadsetOn = false;
                mZegoAVKitJNI.setBluetoothOn(false);
                // The built-in speaker is turned on only when no wired headset holds the audio.
                if (!mIsWiredHeadsetOn) {
                    mZegoAVKitJNI.setBuiltInSpeakerOn(true);
                }

            }
        });
    }

    /**
     * 设置网络状态
     */
    private void setNetworkState() {
        // Relies on mContext, which init stores; the receiver that leads here is only registered
        // in init.
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network is reported as disconnected. Otherwise the engine gets isConnected(),
        // so a network that is still connecting is reported as false.
        if (null == networkInfo) {
            mZegoAVKitJNI.setNetworConnected(false);
        } else {
            mZegoAVKitJNI.setNetworConnected(networkInfo.isConnected());
        }
    }

    /**
     * 设置推拉流等回调
     * @param zegoLiveCallback 直播质量等回调，事件通知的回调会在UI线程执行，请勿在回调里直接执行耗时操作
     */
    public void setZegoLiveCallback(ZegoLiveCallback zegoLiveCallback) {
        // Plain assignment with no synchronisation. The listener can be replaced or set to null at
        // any time, and the change applies to Runnables that have not run yet.
        mZegoLiveCallback = zegoLiveCallback;
    }

    /**
     * 设置外部渲染回调
     * @param zegoExternalRenderCallback 外部渲染的回调，回调直接在SDK调用的线程执行，请勿在回调里直接执行耗时操作
     */
    public void setZegoExternalRenderCallback(ZegoExternalRenderCallback zegoExternalRenderCallback) {
        mZegoExternalRenderCallback = zegoExternalRenderCallback;
    }

    /**
     * 设置获取采集到的音频数据的接口，获取到的音频数据可用于填入外部编码器等场景
     * @param zegoAudioRecordCallback 获取采集到的音频数据的回调，如果不设置，将无法获得音频数据，请勿在回调里直接执行耗时操作
     */
    public void setZegoAudioRecordCallback(ZegoAudioRecordCallback zegoAudioRecordCallback) {
        mZegoAudioRecordCallback = zegoAudioRecordCallback;
    }
    /**
     * 设置即构事件通知的回调
     * @param zegoLiveEventCallback 即构事件通知的回调，事件通知的回调会在UI线程执行，请勿在回调里直接执行耗时操作
     */
    public void setZegoLiveEventCallback(ZegoLiveEventCallback zegoLiveEventCallback) {
        mZegoLiveEventCallback = zegoLiveEventCallback;
    }


    /**
     * 初始化SDK
     * @param appID    开发者需要应用 ID
     * @param signKey  与上面应用 ID 对应的安全签名
     * @param context  Android Context
     * @return true成功，false失败
     */
    public boolean init(long appID, byte[] signKey, Context context) {
        // Rejects IDs that need more than 32 unsigned bits, so the int cast below keeps every bit.
        // For example, 3000000000L passes and is sent as -1294967296, the same 32-bit pattern.
        if (appID > 0xffffffffL || context == null) {
            return false;
        }
        // Stored before the native init, so the receivers and network queries have a Context even
        // if initAVKit returns false.
        mContext = context;
        boolean ret = mZegoAVKitJNI.initAVKit((int)appID, signKey, context);

        // The OS report and the receiver registration run whatever initAVKit returned; that result
        // is only returned at the end.
        reportOsInfo();

        IntentFilter intentFilterNetwork = new IntentFilter();
        // Connectivity broadcasts lead the receiver to call setNetworkState.
        intentFilterNetwork.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mContext.registerReceiver(mNetworkStateChangeReceiver, intentFilterNetwork);

        IntentFilter intentFilterHeadset = new IntentFilter();
        intentFilterHeadset.addAction(Intent.ACTION_HEADSET_PLUG);
        mContext.registerReceiver(mWiredHeadsetChangeReceiver, intentFilterHeadset);

        IntentFilter intentFilterBluetooth = new IntentFilter();
        // Both Bluetooth adapter state changes and headset connection changes go to the Bluetooth
        // receiver.
        intentFilterBluetooth.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilterBluetooth.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        mContext.registerReceiver(mBluetoohBroadcastReceiver, intentFilterBluetooth);

        return ret;
    }

    /**
     * 上报操作系统版本，品牌及型号
     */
    private void reportOsInfo() {
        // Joins manufacturer, model, OS release and hardware with underscores, e.g.
        // "maker_model_7.0_hw".
        StringBuilder oriInfo = new StringBuilder();
        oriInfo.append(Build.MANUFACTURER);
        oriInfo.append("_");
        oriInfo.append(Build.MODEL);
        oriInfo.append("_");
        oriInfo.append(Build.VERSION.RELEASE);
        oriInfo.append("_");
        oriInfo.append(Build.HARDWARE);

        // Every comma becomes a dot, so the string sent to the engine contains no commas; e.g.
        // "a,b" becomes "a.b".
        String finalInfo = oriInfo.toString().replaceAll(",", ".");
        mZegoAVKitJNI.setHostOSInfo(finalInfo);
    }


    /* 去初始化SDK
    *
    * @return true成功，false失败
    */
    public boolean unInit() {
        // unregisterReceiver throws for a receiver that is not registered, and a null mContext
        // throws too. The catch prints the exception and the native uninit still runs. The flags
        // are cleared only when all three unregister calls succeed.
        try {
            mContext.unregisterReceiver(mNetworkStateChangeReceiver);
            mContext.unregisterReceiver(mWiredHeadsetChangeReceiver);
            mContext.unregisterReceiver(mBluetoohBroadcastReceiver);
            mIsWiredHeadsetOn = false;
            mIsBluetoothHeadsetOn = false;
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return mZegoAVKitJNI.unInitAVKit();
    }

    /**
     * 设置即构SDK的业务类型
     * @param type 见 @ZegoBusinessType 的定义
     */
    public void setBusinessType(int type) {
        mZegoAVKitJNI.setBusinessType(type);
    }

    /**
     * 设置远端视图
     * @param idx 远端视图索引，见 @ZegoRemoteViewIndex 的定义
     * @param renderView 远端视图显示的容器
     * @return true成功，false失败
     */
    public boolean setRemoteView(ZegoAVKitCommon.ZegoRemoteViewIndex idx, View renderView) {
        // Null enum arguments are refused here and in the methods below, because reading .code
        // from null would throw.
        if (idx == null) { return false; }
        return mZegoAVKitJNI.setRemoteView(idx.code, renderView);
    }

    /**
     * 设置远端视图的显示模式
     * @param idx 远端视图索引，见 @ZegoRemoteViewIndex 的定义
     * @param mode 填充模式，见 @ZegoVideoViewMode 的定义
     * @return true成功，false失败
     */
    public boolean setRemoteViewMode(ZegoAVKitCommon.ZegoRemoteViewIndex idx,  ZegoAVKitCommon.ZegoVideoViewMode mode) {
        if (idx == null || mode == null) { return false; }
        return mZegoAVKitJNI.setRemoteViewMode(idx.code, mode.code);
    }

    /**
     * 设置本地视图
     * @param renderView 本地视图显示的容器
     * @return true成功，false失败
     */
    public boolean setLocalView(View renderView) {
        return mZegoAVKitJNI.setLocalView(renderView);
    }

    /**
     * 设置本地视图的显示模式
     * @param mode 填充模式，见 @ZegoVideoViewMode 的定义
     * @return true成功，false失败
     */
    public boolean setLocalViewMode(ZegoAVKitCommon.ZegoVideoViewMode mode) {
        if (mode == null) { return false; }
        return mZegoAVKitJNI.setLocalViewMode(mode.code);
    }



    /**
     * 设置视频分辨率、帧率、码率等
     */
    public boolean setAVConfig(ZegoAvConfig config) {
   	    // Because of &&, it stops at the first setter that returns false. For example, if the
   	    // encode resolution is refused, capture resolution, FPS and bitrate are never sent.
   	    if (config == null) { return false; }

    	boolean ret = mZegoAVKitJNI.setVideoEncodeResolution(config.getVideoEncodeResolutionWidth(),
                config.getVideoEncodeResolutionHeight());
    	ret = ret && mZegoAVKitJNI.setVideoCaptureResolution(config.getVideoCaptureResolutionWidth(),
                config.getVideoCaptureResolutionHeight());
    	ret = ret && mZegoAVKitJNI.setVideoFPS(config.getVideoFPS());
    	ret = ret && mZegoAVKitJNI.setVideoBitrate(config.getVideoBitrate());

        return ret;
    }


    /**
     * 开始预览
     * @return true成功，false失败
     */
    public boolean startPreview() {
        return mZegoAVKitJNI.startPreview();
    }

    /**
     * 停止预览
     * @return true成功，false失败
     */
    public boolean stopPreview() {
        return mZegoAVKitJNI.stopPreview();
    }

    /**
     * 选择前置或者后置摄像头
     *
     * @param bFront true代表前置摄像头，false代表后置摄像头
     * @return true设置成功，false设置失败
     */
    public boolean setFrontCam(boolean bFront) {
        // The camera layout is probed only on the first call and cached in mCamType for the life
        // of this object.
        if (mCamType == -1) {
            Camera.CameraInfo camInfo = new Camera.CameraInfo();
            int nCnt = Camera.getNumberOfCameras();
            // With exactly one camera, its facing is stored (CAMERA_FACING_BACK is 0,
            // CAMERA_FACING_FRONT is 1). Any other count, zero included, is stored as 2.
            if (nCnt == 1) {
                Camera.getCameraInfo(0, camInfo);
                mCamType = camInfo.facing;
            }else {
                mCamType = 2; // 2 代表双摄
            }
            Log.i("ZegoAVKit", "camera count: " + nCnt + " type: " + mCamType );
        }

        // With a count other than one, the request goes through unchanged.
        if (mCamType == 2) { // 双摄，随便切
            return mZegoAVKitJNI.setFrontCam(bFront);
        }

        // fitCam is true only when the requested side matches the single camera's facing.
        boolean fitCam = false;
        if (bFront){
            if ( mCamType == Camera.CameraInfo.CAMERA_FACING_BACK) {
                fitCam = false;
            }else{
                fitCam = true;
            }
        } else {
            if ( mCamType == Camera.CameraInfo.CAMERA_FACING_BACK) {
                fitCam = true;
            }else{
                fitCam = false;
            }
        }
        if (fitCam) {
            return mZegoAVKitJNI.setFrontCam(bFront);
        } else { // 不符合，重设
            // On a mismatch, the engine is set to the side the device does have and false is
            // returned. For example, a back-only device asked for the front calls
            // setFrontCam(false) and returns false.
            mZegoAVKitJNI.setFrontCam(!bFront);
            return false;
        }
    }
    /**
     * Values 0 and 1 come from CameraInfo.facing; -1 and 2 are local codes.
     */
    private int mCamType = -1; // -1:尚未检测 0:仅后置 1:仅前置 2:双摄


    /**
     * 开关麦克风
     *
     * @param enable true - 启用，false - 禁用
     * @return true设置成功，false设置失败
     */
    public boolean enableMic(boolean enable) {
        return mZegoAVKitJNI.enableMic(enable);
    }

    /**
     * 对远端视图截图
     * @param idx 指定第几个远端视图
     * @return true成功，false失败
     */
    public boolean takeRemoteViewSnapshot(ZegoAVKitCommon.ZegoRemoteViewIndex idx) {
        if (idx == null) { return false; }
        return mZegoAVKitJNI.takeRemoteViewSnapshot(idx.code);
    }

    /**
     * 本地视图截图
     * @return true成功，false失败
     */
    public boolean takeLocalViewSnapshot() {
        return mZegoAVKitJNI.takeLocalViewSnapshot();
    }

    /**
     * 打开/关闭闪光灯
     *
     * @param enable true - 打开，false - 关闭
     * @return true设置成功，false设置失败
     */
    public boolean enableTorch(boolean enable) {
        return mZegoAVKitJNI.enableTorch(enable);
    }

    /**
     * 打开/关闭扬声器
     *
     * @param enable true - 打开，false - 关闭
     * @return true设置成功，false设置失败
     */
    public boolean enableSpeaker(boolean enable) {
        return mZegoAVKitJNI.enableSpeaker(enable);
    }

    /**
     * 开启/关闭手机扬声器
     *
     * @param enable true - 开启，false - 关闭
     * @return true设置成功，false设置失败
     */
    public boolean setBuiltInSpeakerOn(boolean enable) {
        // Direct routing call that leaves the headset flags unchanged, so the next receiver event
        // or handleHeadsetState may change the route again.
        return mZegoAVKitJNI.setBuiltInSpeakerOn(enable);
    }

    /**
     * 开启/关闭蓝牙
     *
     * @param enable true - 开启，false - 关闭
     * @return true设置成功，false设置失败
     */
    public boolean setBluetoothOn(boolean enable) {
        return mZegoAVKitJNI.setBluetoothOn(enable);
    }


    /**
     * 登录推拉流频道
     * @param zegoUser 用户信息
     * @param liveChannel 接下来需要直播或推拉流的频道ID
     * @return true成功，false失败
     */
    public boolean loginChannel(ZegoUser zegoUser, String liveChannel) {
        if (zegoUser == null) { return false; }
        // The network class code from GetNetType goes with the login, e.g. 5 on LTE or 32 with no
        // active connection.
        return mZegoAVKitJNI.loginChannel(zegoUser.getUserId(), zegoUser.getUserName(), liveChannel, GetNetType().nCode);
    }

    /**
     * 退出推拉流频道
     * @return true成功，false失败
     */
    public boolean logoutChannel() {
        return mZegoAVKitJNI.logoutChannel();
    }


    /**
     * 处理耳机插拔
     */
    private void handleHeadsetState() {
        // Reads the current hardware state, so a route is chosen even if no broadcast has arrived
        // since init. It only sets flags to true, never false, and leaves the route alone when
        // neither headset is found.
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        if (audioManager.isWiredHeadsetOn()) {
            mIsWiredHeadsetOn = true;
            mZegoAVKitJNI.setBuiltInSpeakerOn(false);
        }

        // Bluetooth is switched on only when no wired headset is present, the same priority the
        // receiver listeners use.
        if (BluetoohBroadcastReceiver.isBlueToothHeadsetConnected()) {
            mIsBluetoothHeadsetOn = true;
            if (!mIsWiredHeadsetOn) {
                mZegoAVKitJNI.setBluetoothOn(true);
            }
        }
    }




    /**
     * 将本地设备采集到的音视频数据推送到即构服务器
     * @param streamTitle 推流标题，用来简单描述直播内容
     * @param streamID 推流ID，不同的推流必须不能相同
     * @return true设置成功，false设置失败
     */
    public boolean startPublish(String streamTitle, String streamID) {
        // Audio routing is synced before the stream starts; the same step runs before mixed
        // publishing and before playing.
        handleHeadsetState();
        return mZegoAVKitJNI.startPublishWithTitle(streamTitle, streamID);
    }

    /**
     * 合流推流，将本地设备采集到的音视频数据与其他多路流混合后推送
     *
     * @param streamTitle 推流标题，用来简单描述直播内容
     * @param streamID 推流ID，不同的推流必须不能相同
     * @param mixStreamID 混合码流ID
     * @param mixedVideoWidth 混合码流视频宽
     * @param mixedVideoHeight 混合码流视频高
     * @param flag 混流标志
     * @return true设置成功，false设置失败
     */
    public boolean startPublishMixStream(String streamTitle, String streamID, String mixStreamID, int mixedVideoWidth, int mixedVideoHeight, int flag) {
        handleHeadsetState();
        return mZegoAVKitJNI.startPublishMixStream(streamTitle, streamID, mixStreamID, mixedVideoWidth, mixedVideoHeight, flag);
    }


    /**
     * 更新混流配置
     *
     * @param mixStreamInfo 待混流信息
     * @return true设置成功，false设置失败
     */
    public boolean updateMixStreamConfig(MixStreamInfo[] mixStreamInfo) {
        return mZegoAVKitJNI.updateMixStreamConfig(mixStreamInfo);
    }

    /**
     * 停止推流
     * @return true设置成功，false设置失败
     */
    public boolean stopPublish() {
        return mZegoAVKitJNI.stopPublish();
    }

    /**
     * 开始拉某路流，并显示到指定view
     * @param streamID 拉流的ID
     * @param idx 远端视图索引，见 @ZegoRemoteViewIndex 的定义
     * @return true设置成功，false设置失败
     */
    public boolean startPlayStream(String streamID, ZegoAVKitCommon.ZegoRemoteViewIndex idx) {
        if (idx == null) { return false; }
        // The null check comes first, so a refused call does not touch the audio route.
        handleHeadsetState();
        return mZegoAVKitJNI.startPlayStream(streamID, idx.code);
    }

    /**
     * 停止拉流
     * @param streamID 拉流的ID
     * @return true设置成功，false设置失败
     */
    public boolean stopPlayStream(String streamID) {
        return mZegoAVKitJNI.stopPlayStream(streamID);
    }


    /**
     * 开启美颜功能
     * @param beautyEnableMask 美颜功能掩码，用'|'来表示组合美颜
     * @return true成功，false失败
     */
    public boolean enableBeautifying(int beautyEnableMask) {
        return mZegoAVKitJNI.enableBeautifying(beautyEnableMask);
    }

    /**
     * 打开滤镜
     * @param filter 滤镜,见ZegoFilter
     * @return true成功，false失败
     */
    public boolean setFilter(ZegoAVKitCommon.ZegoFilter filter){
        if (filter == null) { return false; }
        return mZegoAVKitJNI.setFilter(filter.code);
    }

    /**
     * 设置 磨皮 算法的步数
     * @param step 磨皮步数
     * @return true成功，false失败
     */
    public boolean setPolishStep(float step){
        return mZegoAVKitJNI.setPolishStep(step);
    }

    /**
     * 设置 磨皮 程度
     * @param factor 磨皮程度
     * @return true成功，false失败
     */
    public boolean setPolishFactor(float factor){
        return mZegoAVKitJNI.setPolishFactor(factor);
    }
    /**
     * 设置 美白 程度
     * @param factor 美白程度
     * @return true成功，false失败
     */
    public boolean setWhitenFactor(float factor){
        return mZegoAVKitJNI.setWhitenFactor(factor);
    }

    /**
     * 设置 锐化 程度
     * @param factor 锐化程度
     * @return true成功，false失败
     */
    public boolean setSharpenFactor(float factor){
        return mZegoAVKitJNI.setSharpenFactor(factor);
    }

    /**
     * 设置日志等级
     * @param context Android上下文(建议用ApplicationContext)
     * @param logLevel 日志等级，取值0-4，小于0按0处理，大于4按4处理
     * @param logDir 日志目录，为空时自动使用应用的外部文件目录，不可用时使用内部文件目录
     * @return true成功，false失败
     */
    public boolean setLogLevel(Context context, int logLevel, String logDir) {
        // Needs no prior init, because it uses the Context argument and not mContext.
        if (context == null) { return false; }
        return createLog(context, logLevel, logDir);
    }

    /**
     * 上传日志
     */
    public void uploadLog() {
        mZegoAVKitJNI.uploadLog();
    }

    /**
     * 设置SDK采集图像时画面的旋转方向(建议使用适配接口setAppOrientation)
     * @param rotation 见 @ZegoCameraCaptureRotation 的定义
     * @return true成功，false失败
     */
    @Deprecated
    public boolean setCaptureRotation(ZegoAVKitCommon.ZegoCameraCaptureRotation rotation) {
        if (rotation == null) { return false; }
        return mZegoAVKitJNI.setCaptureRotation(rotation.code);
    }

    /**
     * 设置SDK预览时画面的旋转方向(建议使用适配接口setAppOrientation)
     * @param rotation 见 @ZegoCameraCaptureRotation 的定义
     * @return true成功，false失败
     */
    @Deprecated
    public boolean setDisplayRotation(ZegoAVKitCommon.ZegoCameraCaptureRotation rotation) {
        if (rotation == null) { return false; }
        return mZegoAVKitJNI.setDisplayRotation(rotation.code);
    }


    /**
     * 设置远端视图的显示旋转方向
     * @param rotation 见 @ZegoCameraCaptureRotation 的定义
     * @param idx 远端视图索引，见 @ZegoRemoteViewIndex 的定义
     * @return true成功，false失败
     */
    public boolean setRemoteViewRotation(ZegoAVKitCommon.ZegoCameraCaptureRotation rotation, ZegoAVKitCommon.ZegoRemoteViewIndex idx) {
        if (rotation == null || idx == null) { return false; }
        return mZegoAVKitJNI.setRemoteViewRotation(rotation.code, idx.code);
    }

    /**
     * 设置本地视图的显示旋转方向
     * @param rotation 见 @ZegoCameraCaptureRotation 的定义
     * @return true成功，false失败
     */
    @Deprecated
    public boolean setLocalViewRotation(ZegoAVKitCommon.ZegoCameraCaptureRotation rotation) {
        if (rotation == null) { return false; }
        return mZegoAVKitJNI.setLocalViewRotation(rotation.code);
    }

    /**
     * 设置视图方向
     *
     * @param orientation 取值0-3，超出范围时返回false
     * @return true设置成功，false设置失败
     */
    public boolean setAppOrientation(int orientation) {
        // Only 0 to 3 reach the engine; e.g. 4 or -1 return false with no native call.
        if (orientation < 0 || orientation > 3) {
            return false;
        }
        return mZegoAVKitJNI.setAppOrientation(orientation);
    }

    /**
     * 关闭/开启摄像头
     * @param enable false-关闭摄像头  true-开启摄像头
     * @return true成功，false失败
     */
    public boolean enableCamera(boolean enable){
        return mZegoAVKitJNI.enableCamera(enable);
    }


    /**
     * 打开/关闭噪音抑制
     * @param enable true - 打开，false - 关闭
     * @return true设置成功，false设置失败
     */
    public boolean enableNoiseSuppress(boolean enable){
        return mZegoAVKitJNI.enableNoiseSuppress(enable);
    }


    /**
     * 设置自定义视频采集工厂
     * @param videoCaptureFactory 见 @ZegoVideoCaptureFactory 的定义
     * @return true成功，false失败
     */
    public boolean setVideoCaptureFactory(ZegoVideoCaptureFactory videoCaptureFactory){
        return mZegoAVKitJNI.setVideoCaptureFactory(videoCaptureFactory);
    }


    /**
     * 版本查看
     * @return  version
     */
    public String version() {
        return mZegoAVKitJNI.version();
    }

    /**
     * 使用测试环境
     */
    public void setTestEnv(boolean testEnv) {
        mZegoAVKitJNI.setTestEnv(testEnv);
    }

    /**
     * 打开/关闭混音功能
     *
     */
    public boolean enableAux(boolean enable) {
        return mZegoAVKitJNI.enableAux(enable);
    }

    /**
     * 设置SDK内部日志是否为verbose模式
     */
    public void setVerbose(boolean openVerbose) {
        mZegoAVKitJNI.setVerbose(openVerbose);
    }

    /**
     * 启用外部渲染
     *
     * @param enable 启用/禁用
     */
    public void setExternalRender(boolean enable) {
        mZegoAVKitJNI.setExternalRender(enable);
    }

    /**
     * 启用/禁用Audio数据录制回调
     * @param enable Audio数据回调
     *
     */
    public boolean enableAudioRecord(boolean enable) {
        return mZegoAVKitJNI.enableAudioRecord(enable);
    }

    /**
     * 预览镜像
     *
     * @param enable enable 启用/禁用
     */
    public boolean enablePreviewMirror(boolean enable) {
        return mZegoAVKitJNI.enablePreviewMirror(enable);
    }

    /**
     * 推流镜像
     *
     * @param enable enable 启用/禁用
     */
    public boolean enableCaptureMirror(boolean enable) {
        return mZegoAVKitJNI.enableCaptureMirror(enable);
    }


    /**
     * 推流音浪(用户获取音浪后进行UI展示，需要主动定时器或者线程获取)
     * @return 音浪信息
     */
    public float getCaptureSoundLevel() {
        return mZegoAVKitJNI.getCaptureSoundLevel();
    }


    /**
     * 拉流音浪(用户获取音浪后进行UI展示，需要主动定时器或者线程获取)
     * @param idx  远端视图索引，参照 @ZegoRemoteViewIndex
     * @return 音浪信息，idx为null时返回0
     */
    public float getRemoteSoundLevel(ZegoAVKitCommon.ZegoRemoteViewIndex idx) {
        // A null index returns 0 without calling the engine.
        if(idx == null) { return 0;}
        return mZegoAVKitJNI.getRemoteSoundLevel(idx.code);
    }

    /**
     * 启用/禁用码率控制
     *
     * @param enable 码率控制
     * @return true成功，false失败
     */
    public boolean enableRateControl(boolean enable) {
        return mZegoAVKitJNI.enableRateControl(enable);
    }


    /**
     * 创建日志目录
     * @param context Android上下文(建议用ApplicationContext)
     */
    private boolean createLog(Context context, int logLevel, String logDir) {
        if (context == null) { return false; }

        File dir = null;
        // A non-empty logDir is used as given; the storage fallbacks apply only when it is null or
        // empty.
        if (!TextUtils.isEmpty(logDir)) {
            dir = new File(logDir);
        } 
        else {
            String dirPath = null;
            // External app storage is tried only when it is mounted. getExternalFilesDir may still
            // return null, which falls through to internal storage.
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File dirFile = context.getExternalFilesDir(null);
                if (dirFile != null) {
                    dirPath = dirFile.getAbsolutePath();
                    if (!TextUtils.isEmpty(dirPath)) {
                        dir = new File(dirPath);
                    }
                }
            }

            // The internal files directory is the fallback when external storage gave no usable
            // path.
            if (dir == null) {
                File dirFile = context.getFilesDir();
                if (dirFile != null) {
                    dirPath = dirFile.getAbsolutePath();
                    if (!TextUtils.isEmpty(dirPath)) {
                        dir = new File(dirPath);
                    }
                }
            }
        }

        if (dir == null) {
            return false;
        }

        // The return value of mkdirs is ignored; existence is checked again instead, and a
        // directory that still does not exist makes the call return false.
        if (!dir.exists()) {
            dir.mkdirs();
            if (!dir.exists()) {
                return false;
            }
        }

        // Clamps to 0..4: e.g. 7 becomes 4 and -2 becomes 0.
        if (logLevel < LOG_LEVEL_GRIEVOUS) {
            logLevel = LOG_LEVEL_GRIEVOUS;
        }

        if (logLevel > LOG_LEVEL_DEBUG) {
            logLevel = LOG_LEVEL_DEBUG;
        }

        // The directory is passed to the engine as a path string along with the clamped level.
        return mZegoAVKitJNI.setLogLevel(logLevel, dir.toString());
    }


    @Override
    public void onLoginChannel(final String liveChannel, final int retCode) {
        // Each status callback is wrapped in a Runnable and posted to the main thread, so the
        // engine's call returns at once; the arguments are captured as finals.
        mUIHandler.post(new Runnable() {
            public void run() {
                // The null check runs when the Runnable executes, not when the event arrives.
                if (mZegoLiveCallback != null) {
                    mZegoLiveCallback.onLoginChannel(liveChannel,retCode);
                }
            }
        });
    }

    @Override
    public void onPublishSucc(final String streamID, final String channelID, final HashMap<String, Object> info) {
        mUIHandler.post(new Runnable() {
            public void run() {
                if (mZegoLiveCallback != null) {
                    mZegoLiveCallback.onPublishSucc(streamID,channelID,info);
                }
            }
        });
    }

    @Override
    public void onPublishStop(final int retCode, final String streamID, final String liveChannel) {
        mUIHandler.post(new Runnable() {
            public void run() {
                if (mZegoLiveCallback != null) {
                    mZegoLiveCallback.onPublishStop(retCode,streamID,liveChannel);
                }
            }
        });
    }

    @Override
    public void onMixStreamConfigUpdate(final int retCode, final String mixStreamID, final HashMap<String, Object> info) {
        mUIHandler.post(new Runnable() {
            public void run() {
                if (mZegoLiveCallback != null) {
                    mZegoLiveCallback.onMixStreamConfigUpdate(retCode,mixStreamID,info);
                }
            }
        });
    }

    @Override
    public void onPlaySucc(final String streamID, final String channelID) {
        mUIHandler.post(new Runnable() {
            public void run() {
                if (mZegoLiveCallback != null) {
                    mZegoLiveCallback.onPlaySucc(streamID,channelID);
                }
            }
        });
    }

    @Override
    public void onPlayStop(final int retCode, final String streamID, final String liveChannel) {
        mUIHandler.post(new Runnable() {
            public void run() {
                if (mZegoLiveCallback != null) {
                    mZegoLiveCallback.onPlayStop(retCode,streamID,liveChannel);
                }
            }
        });
    }

    @Override
    public void onVideoSizeChanged(final String streamID, final int width, final int height) {
        mUIHandler.post(new Runnable() {
            public void run() {
                if (mZegoLiveCallback != null) {
                    mZegoLiveCallback.onVideoSizeChanged(streamID,width,height);
                }
            }
        });
    }
    @Override
    public void onTakeRemoteViewSnapshot(final Bitmap img, final ZegoAVKitCommon.ZegoRemoteViewIndex idx) {
        mUIHandler.post(new Runnable() {
            public void run() {
                if (mZegoLiveCallback != null) {
                    mZegoLiveCallback.onTakeRemoteViewSnapshot(img,idx);
                }
            }
        });
    }

    @Override
    public void onTakeLocalViewSnapshot(final Bitmap img) {
        mUIHandler.post(new Runnable() {
            public void run() {
                if (mZegoLiveCallback != null) {
                    mZegoLiveCallback.onTakeLocalViewSnapshot(img);
                }
            }
        });
    }

    @Override
    public void onCaptureVideoSize(final int width,final int height) {
        mUIHandler.post(new Runnable() {
            public void run() {
                if (mZegoLiveCallback != null) {
                    mZegoLiveCallback.onCaptureVideoSize(width,height);
                }
            }
        });
    }
    @Override
    public void onPlayQualityUpdate(final String streamID, final int quality, final double videoFPS, final double videoBitrate) {
        mUIHandler.post(new Runnable() {
            public void run() {
                if (mZegoLiveCallback != null) {
                    mZegoLiveCallback.onPlayQualityUpdate(streamID, quality, videoFPS, videoBitrate);
                }
            }
        });
    }
    @Override
    public void onPublishQulityUpdate(final String streamID, final int quality, final double videoFPS, final double videoBitrate) {
        mUIHandler.post(new Runnable() {
            public void run() {
                if (mZegoLiveCallback != null) {
                    mZegoLiveCallback.onPublishQulityUpdate(streamID, quality, videoFPS, videoBitrate);
                }
            }
        });
    }


    @Override
    public AuxData onAuxCallback(int dataLen) {
        // Runs directly and returns the app's AuxData to the engine; with no callback, null is
        // returned.
        if (mZegoLiveCallback != null) {
            return mZegoLiveCallback.onAuxCallback(dataLen);
        }
        return null;
    }


	@Override
    public int dequeueInputBuffer(int width, int height, int stride) {
		// A return value is needed, so unlike the status callbacks this runs directly on the
		// engine's thread; with no callback it returns 0.
		if (mZegoExternalRenderCallback != null) {
			return mZegoExternalRenderCallback.dequeueInputBuffer(width, height, stride);
		}
		return 0;
	}

	@Override
    public ByteBuffer getInputBuffer(int index) {
		// Returns the app's buffer for an index from dequeueInputBuffer, or null when no callback
		// is set.
		if (mZegoExternalRenderCallback != null) {
			return mZegoExternalRenderCallback.getInputBuffer(index);
		}
		return null;
	}

	@Override
    public void queueInputBuffer(int bufferIndex, int channelIdx, int width, int height, int stride){
		// Hands the filled buffer back to the app; with no callback this does nothing.
		if (mZegoExternalRenderCallback != null) {
			mZegoExternalRenderCallback.queueInputBuffer(bufferIndex, channelIdx, width, height, stride);
		}
	}

	@Override
	public void onAudioRecordCallback(byte[] data, int sampleRate, int channelCount, int bitDepth) {
        // Delivered directly on the engine's thread, so slow work here holds up the engine's call.
        if (mZegoAudioRecordCallback != null) {
        	mZegoAudioRecordCallback.onAudioRecordCallback(data, sampleRate, channelCount, bitDepth);
        }
	}

    @Override
    public void onLiveEvent(final int event, final HashMap<String, String> info) {
        // Uses the same main-thread posting as the status callbacks, but delivers to
        // mZegoLiveEventCallback.
        mUIHandler.post(new Runnable() {
            public void run() {
                if (mZegoLiveEventCallback != null) {
                    mZegoLiveEventCallback.onLiveEvent(event, info);
                }
            }
        });
    }



    /**
     * Network classes whose nCode is sent to the engine by loginChannel.
     */
    private enum NetType {
        NETTYPE_LINE(1),
        NETTYPE_WIFI(2),
        NETTYPE_2G(3),
        NETTYPE_3G(4),
        NETTYPE_4G(5),
        NETTYPE_UNKNOWN(32);

        int nCode = 0;
        NetType(int _nCode) {
            nCode = _nCode;
        }
    }

    /**
     * 根据Android API获得网络类型
     *
     * @return 网络类型{@link NetType}
     */
    private NetType GetNetType() {
        NetType nNetType = NetType.NETTYPE_UNKNOWN;
        // Without init there is no Context, so the result is unknown (code 32).
        if (mContext == null) {
            return  nNetType;
        }

        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();

        // check network info is null
        if (ni == null || !ni.isConnectedOrConnecting()) {
            return NetType.NETTYPE_UNKNOWN;
        }

        // Only Wi-Fi and mobile are classified. Any other type, Ethernet included, ends in the
        // default branch as unknown, so this method never returns NETTYPE_LINE.
        switch (ni.getType()) {
            case ConnectivityManager.TYPE_WIFI: //wifi
                nNetType = NetType.NETTYPE_WIFI;
                break;

            case ConnectivityManager.TYPE_MOBILE: // mobile
                // Mobile subtypes map to generations: e.g. NETWORK_TYPE_HSPA gives 3G (code 4),
                // LTE gives 4G (code 5), and subtypes not listed give unknown.
                switch (ni.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS: // GPRS
                    case TelephonyManager.NETWORK_TYPE_CDMA: // CDMA
                    case TelephonyManager.NETWORK_TYPE_EDGE: // EDGE
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN: // IDEN
                        nNetType = NetType.NETTYPE_2G;
                        break;

                    case TelephonyManager.NETWORK_TYPE_UMTS: // UMTS
                    case TelephonyManager.NETWORK_TYPE_EVDO_0: // EVDO_0
                    case TelephonyManager.NETWORK_TYPE_EVDO_A: // EVDO_A
                    case TelephonyManager.NETWORK_TYPE_HSDPA: // HSDPA
                    case TelephonyManager.NETWORK_TYPE_HSUPA: // HSUPA
                    case TelephonyManager.NETWORK_TYPE_HSPA: // HSPA
                    case TelephonyManager.NETWORK_TYPE_EVDO_B: // EVDO_B
                    case TelephonyManager.NETWORK_TYPE_EHRPD: // EHRPD
                    case TelephonyManager.NETWORK_TYPE_HSPAP: // HSPAP
                        nNetType = NetType.NETTYPE_3G;
                        break;

                    case TelephonyManager.NETWORK_TYPE_LTE: // 4G
                        nNetType = NetType.NETTYPE_4G;
                        break;

                    default:
                        nNetType = NetType.NETTYPE_UNKNOWN;
                }
            // Ends the mobile case so it does not fall into the outer default.
            break;

            default:
                nNetType = NetType.NETTYPE_UNKNOWN;
         }

        return nNetType;
    }
}
