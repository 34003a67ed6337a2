/*
 * Wraps a shared native audio/video engine for live streaming. Most public calls turn their enum
 * or object arguments into plain ints and strings, forward them to the ZegoAVKitJNI singleton, and
 * return its boolean result unchanged. In the other direction, the class registers itself as that
 * singleton's callback receiver and reposts every native event onto the main thread before handing
 * it to the app's ZegoLiveCallback. init should run first: it starts the engine and stores the
 * Context that loginChannel later reads to report the current network type. Log setup resolves and
 * creates a directory, then passes it to native code along with a level limited to the valid
 * range.
 */
package com.zego.zegoavkit2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.zego.zegoavkit2.ZegoAVKitCommon.ZegoCameraCaptureRotation;
import com.zego.zegoavkit2.ZegoAVKitCommon.ZegoFilter;
import com.zego.zegoavkit2.ZegoAVKitCommon.ZegoRemoteViewIndex;
import com.zego.zegoavkit2.ZegoAVKitCommon.ZegoStreamStopFlag;
import com.zego.zegoavkit2.ZegoAVKitCommon.ZegoVideoViewMode;
import com.zego.zegoavkit2.callback.ZegoLiveCallback;
import com.zego.zegoavkit2.callback.ZegoLiveCallback_jni;
import com.zego.zegoavkit2.entity.ZegoUser;

import java.io.File;

public class ZegoAVKit implements ZegoLiveCallback_jni {
    public final static int LOG_LEVEL_GRIEVOUS = 0;
    public final static int LOG_LEVEL_ERROR = 1;
    public final static int LOG_LEVEL_WARNING = 2;
    public final static int LOG_LEVEL_GENERIC = 3;
    public final static int LOG_LEVEL_DEBUG = 4;

    /**
     * 3 << 20 is 3,145,728 bytes, which is 3 MiB.
     */
    public final static int LOG_FILE_MAX_SIZE = 3 << 20;
    /**
     * The process-wide singleton, so every ZegoAVKit instance drives the same native engine.
     */
    private ZegoAVKitJNI mZegoAVKitJNI;
    private ZegoLiveCallback mZegoLiveCallback;
    /**
     * This stays null until init runs, and while it is null GetNetType reports NETTYPE_UNKNOWN.
     */
    private Context mContext = null;
    /**
     * Bound to the main looper, so each posted callback task runs on the UI thread whichever
     * thread the native side used.
     */
    private Handler mUIHandler;

    public ZegoAVKit() {
        mZegoAVKitJNI = ZegoAVKitJNI.getInstance();
        // The singleton keeps one receiver field, so constructing a second ZegoAVKit sends all
        // later native events to the newest instance.
        mZegoAVKitJNI.setZegoLiveCallback_jni(this);

        mUIHandler = new Handler(Looper.getMainLooper());
    }

    public void setZegoLiveCallback(ZegoLiveCallback zegoLiveCallback) {
        mZegoLiveCallback = zegoLiveCallback;
    }

    /**
     * The device report is sent whatever initAVKit returned, so it also happens when native init
     * fails.
     */
    public boolean init(int appID, byte[] appSign, Context context) {
        mContext = context;

        boolean ret = mZegoAVKitJNI.initAVKit(appID, appSign, context);

        // 上报一些机型信息
        reportOsInfo();

        return ret;
    }

    /**
     * Builds MANUFACTURER_MODEL_RELEASE_HARDWARE, e.g. parts "M", "X1", "9", "hw1" give
     * "M_X1_9_hw1". Any comma in any part becomes a period, so the string handed to native code
     * holds no commas.
     */
    private void reportOsInfo() {
        StringBuilder oriInfo = new StringBuilder();

        oriInfo.append(Build.MANUFACTURER); // 厂商
        oriInfo.append("_");
        oriInfo.append(Build.MODEL); // 型号
        oriInfo.append("_");
        oriInfo.append(Build.VERSION.RELEASE); // rom版本
        oriInfo.append("_");
        oriInfo.append(Build.HARDWARE); // cpu
        String finalInfo = oriInfo.toString().replaceAll(",", ".");

        // 上报到jni层进行传递
        mZegoAVKitJNI.setHostOSInfo(finalInfo);
    }

    public boolean unInit() {
        return mZegoAVKitJNI.unInitAVKit();
    }

    public boolean setRemoteView(
            ZegoRemoteViewIndex idx, View v) {
        // idx.code maps First to 0 and Second to 1, matching the index used by startPlayStream and
        // takeRemoteViewSnapshot.
        return this.mZegoAVKitJNI.setRemoteView(idx.code, v);
    }

    public boolean setRemoteViewMode(
            ZegoRemoteViewIndex idx, ZegoVideoViewMode mode) {
        return this.mZegoAVKitJNI.setRemoteViewMode(idx.code, mode.code);
    }

    public boolean setLocalView(View v) {
        return this.mZegoAVKitJNI.setLocalView(v);
    }

    public boolean setLocalViewMode(ZegoVideoViewMode mode) {
        return this.mZegoAVKitJNI.setLocalViewMode(mode.code);
    }

    /**
     * Sends frame rate, then bitrate, then resolution, and returns true without checking the three
     * native results, so a value the engine refuses is not reported here. The config's own setters
     * have already replaced out-of-range values with defaults.
     */
    public boolean setAVConfig(ZegoAvConfig config) {
        this.mZegoAVKitJNI.setVideoFPS(config.getVideoFPS());
        this.mZegoAVKitJNI.setVideoBitrate(config.getVideoBitrate());
        this.mZegoAVKitJNI.setVideoResolution(config.getVideoWidth(),
                config.getVideoHeight());

        return true;
    }

    public boolean startPreview() {
        return this.mZegoAVKitJNI.startPreview();
    }

    public boolean stopPreview() {
        return this.mZegoAVKitJNI.stopPreview();
    }

    public boolean setFrontCam(boolean bFront) {
        return this.mZegoAVKitJNI.setFrontCam(bFront);
    }

    public boolean setCaptureRotation(ZegoCameraCaptureRotation r) {
        // r.code is the rotation in degrees: 0, 90, 180 or 270.
        return this.mZegoAVKitJNI.setCaptureRotation(r.code);
    }

    public boolean enableMic(boolean enable) {
        return this.mZegoAVKitJNI.enableMic(enable);
    }

    public boolean takeRemoteViewSnapshot(ZegoRemoteViewIndex idx) {
        return this.mZegoAVKitJNI.takeRemoteViewSnapshot(idx.code);
    }

    public boolean takeLocalViewSnapshot() {
        return this.mZegoAVKitJNI.takeLocalViewSnapshot();
    }

    public boolean enableTorch(boolean enable) {
        return this.mZegoAVKitJNI.enableTorch(enable);
    }

    public boolean enableSpeaker(boolean enable) {
        return this.mZegoAVKitJNI.enableSpeaker(enable);
    }

    public boolean setBuiltInSpeakerOn(boolean enable) {
        return this.mZegoAVKitJNI.setBuiltInSpeakerOn(enable);
    }

    public boolean startPublish(String streamTitle, String streamID) {
        // The title goes first and the stream ID second, matching the native parameter order.
        return this.mZegoAVKitJNI.startPublishWithTitle(streamTitle,
                streamID);
    }

    public boolean stopPublish() {
        return this.mZegoAVKitJNI.stopPublish();
    }

    public boolean loginChannel(ZegoUser zegoUser, String liveChannel) {
        // The network type is sampled at call time. For example, an active Wi-Fi link sends code
        // 2, and a call made before init sends 32 (unknown) because no Context is stored yet.
        return this.mZegoAVKitJNI.loginChannel(zegoUser.getUserId(),
                zegoUser.getUserName(), liveChannel, GetNetType().nCode);
    }

    public boolean startPlayStream(String streamID, ZegoRemoteViewIndex index) {
        return this.mZegoAVKitJNI.startPlayStream(streamID, index.code);
    }

    public boolean stopPlayStream(String streamID) {
        return this.mZegoAVKitJNI.stopPlayStream(streamID);
    }

    public boolean logoutChannel() {
        return this.mZegoAVKitJNI.logoutChannel();
    }

    /**
     * Takes a raw int. The ZegoBeauty constants are separate bits (1, 2, 4), so POLISH | WHITEN
     * gives 3.
     */
    public boolean enableBeautifying(int beauty) {
        return this.mZegoAVKitJNI.enableBeautifying(beauty);
    }

    public boolean setFilter(ZegoFilter filter) {
        return this.mZegoAVKitJNI.setFilter(filter.code);
    }

    /**
     * The Context is used only when logDir is null or empty, to locate the app's files directory.
     */
    public void setLogLevel(Context context, int logLevel, String logDir) {
        createLog(context, logLevel, logDir);
    }

    public void uploadLog() {
        this.mZegoAVKitJNI.uploadLog();
    }

    public String version() {
        return this.mZegoAVKitJNI.version();
    }

    public void setTestEnv(boolean useTestEnv) {
        this.mZegoAVKitJNI.setTestEnv(useTestEnv);
    }

    @SuppressLint("NewApi")
    private void createLog(Context context, int logLevel, String logDir) {
        File dir;
        if (!TextUtils.isEmpty(logDir)) {
            dir = new File(logDir);
            // 如果dir不存在,则创建
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } else {
            // 未指定目录时, 使用应用的外部文件目录, 无外部存储则使用内部文件目录
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                dir = new File(context.getExternalFilesDir("").getAbsolutePath());
            } else {
                dir = new File(context.getFilesDir().getAbsolutePath());
            }

            if (!dir.exists()) {
                dir.mkdirs();
            }
        }

        // mkdirs can fail, for example without storage permission. This final check returns early
        // so native logging is never pointed at a directory that does not exist.
        if (!dir.exists()) {
            return;
        }

        // Only LOG_LEVEL_GRIEVOUS..LOG_LEVEL_DEBUG are valid. Anything else becomes
        // LOG_LEVEL_GENERIC.
        if (logLevel < LOG_LEVEL_GRIEVOUS || logLevel > LOG_LEVEL_DEBUG) {
            logLevel = LOG_LEVEL_GENERIC;
        }
        // dir.toString() yields the directory path that native code writes its logs into.
        mZegoAVKitJNI.setLogLevel(logLevel, dir.toString());
    }

    @Override
    public void onTakeRemoteViewSnapshot(final Bitmap img, final ZegoRemoteViewIndex idx) {
        // The arguments are captured as finals and delivered later on the UI thread. The Handler
        // queue is FIFO, so callbacks reach the listener in the order the native side raised them.
        // The listener is read again when the task runs, so one cleared in between gets nothing.
        // The same pattern is used in every callback below.
        if (this.mZegoLiveCallback != null) {
            // jni有可能不在UIThread调用回来, 这里统一到UIThread执行
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mZegoLiveCallback != null) {
                        mZegoLiveCallback.onTakeRemoteViewSnapshot(img, idx);
                    }
                }
            });
        }
    }

    @Override
    public void onTakeLocalViewSnapshot(final Bitmap img) {
        // An event raised while no listener is set is dropped at this outer check; it is not
        // replayed to a listener set later.
        if (this.mZegoLiveCallback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mZegoLiveCallback != null) {
                        mZegoLiveCallback.onTakeLocalViewSnapshot(img);
                    }
                }
            });
        }
    }

    @Override
    public void onCaptureVideoSize(final int width, final int height) {
        if (this.mZegoLiveCallback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mZegoLiveCallback != null) {
                        // Width and height are the capture size exactly as native code reported
                        // it.
                        mZegoLiveCallback.onCaptureVideoSize(width, height);
                    }
                }
            });
        }
    }

    @Override
    public void onLoginChannel(final String liveChannel, final boolean isLoginSuccess) {
        if (this.mZegoLiveCallback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mZegoLiveCallback != null) {
                        // The JNI layer has already reduced the native error code to this flag: 0
                        // means success, and anything else means failure.
                        mZegoLiveCallback.onLoginChannel(liveChannel, isLoginSuccess);
                    }
                }
            });
        }
    }

    @Override
    public void onPublishSucc(final String streamID, final String liveChannel, final String playUrl) {
        if (this.mZegoLiveCallback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mZegoLiveCallback != null) {
                        // Raised when the native publish state is 0; playUrl is delivered only on
                        // this success path.
                        mZegoLiveCallback.onPublishSucc(streamID, liveChannel, playUrl);
                    }
                }
            });
        }
    }

    @Override
    public void onPublishStop(final ZegoStreamStopFlag stopFlag, final String streamID, final String liveChannel) {
        if (this.mZegoLiveCallback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mZegoLiveCallback != null) {
                        // stopFlag comes from the native state: 1 is StopNormally, 2 is
                        // StopUnnormally, and any other nonzero value is Error.
                        mZegoLiveCallback.onPublishStop(stopFlag, streamID, liveChannel);
                    }
                }
            });
        }
    }

    @Override
    public void onPlaySucc(final String streamID, final String liveChannel) {
        if (this.mZegoLiveCallback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mZegoLiveCallback != null) {
                        // Raised when the native play state is 0 for this stream.
                        mZegoLiveCallback.onPlaySucc(streamID, liveChannel);
                    }
                }
            });
        }
    }

    @Override
    public void onPlayStop(final ZegoStreamStopFlag stopFlag, final String streamID, final String liveChannel) {
        if (this.mZegoLiveCallback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mZegoLiveCallback != null) {
                        // Uses the same state-to-flag mapping as onPublishStop, without a URL.
                        mZegoLiveCallback.onPlayStop(stopFlag, streamID, liveChannel);
                    }
                }
            });
        }
    }

    @Override
    public void onVideoSizeChanged(final String streamID, final int width, final int height) {
        if (this.mZegoLiveCallback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mZegoLiveCallback != null) {
                        // streamID tells the listener which of the played streams changed size.
                        mZegoLiveCallback.onVideoSizeChanged(streamID, width, height);
                    }
                }
            });
        }
    }

    /**
     * nCode is the integer passed as netType to the native loginChannel.
     */
    private enum NetType {
        NETTYPE_LINE(1), NETTYPE_WIFI(2), NETTYPE_2G(3), NETTYPE_3G(4), NETTYPE_4G(
                5), NETTYPE_UNKNOWN(32);

        int nCode = 0;

        NetType(int _nCode) {
            nCode = _nCode;
        }
    }

    /**
     * Returns NETTYPE_UNKNOWN when init has not stored a Context, when there is no active network,
     * or when that network is neither connected nor connecting.
     */
    private NetType GetNetType() {
        NetType nNetType = NetType.NETTYPE_UNKNOWN;

        if (this.mContext == null) {
            return nNetType;
        }
        ConnectivityManager cm = (ConnectivityManager) this.mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();

        // isConnectedOrConnecting also accepts a link that is still being set up, so a network
        // that is coming up is classified by its type.
        if (ni != null && ni.isConnectedOrConnecting()) {
            switch (ni.getType()) {
                case (ConnectivityManager.TYPE_WIFI):
                    nNetType = NetType.NETTYPE_WIFI;
                    break;
                // Mobile links are graded by radio subtype. For example, HSPA maps to NETTYPE_3G
                // (code 4), and only LTE maps to NETTYPE_4G (code 5).
                case (ConnectivityManager.TYPE_MOBILE):
                    switch (ni.getSubtype()) {
                        case (TelephonyManager.NETWORK_TYPE_1xRTT):
                        case (TelephonyManager.NETWORK_TYPE_CDMA):
                        case (TelephonyManager.NETWORK_TYPE_EDGE):
                        case (TelephonyManager.NETWORK_TYPE_GPRS):
                        case (TelephonyManager.NETWORK_TYPE_IDEN):
                            nNetType = NetType.NETTYPE_2G;
                            break;
                        case (TelephonyManager.NETWORK_TYPE_EVDO_0):
                        case (TelephonyManager.NETWORK_TYPE_EVDO_A):
                        case (TelephonyManager.NETWORK_TYPE_EHRPD):
                        case (TelephonyManager.NETWORK_TYPE_EVDO_B):
                        case (TelephonyManager.NETWORK_TYPE_HSDPA):
                        case (TelephonyManager.NETWORK_TYPE_HSPA):
                        case (TelephonyManager.NETWORK_TYPE_HSPAP):
                        case (TelephonyManager.NETWORK_TYPE_HSUPA):
                        case (TelephonyManager.NETWORK_TYPE_UMTS):
                            nNetType = NetType.NETTYPE_3G;
                            break;
                        case (TelephonyManager.NETWORK_TYPE_LTE):
                            nNetType = NetType.NETTYPE_4G;
                            break;
                        // Mobile subtypes not listed above are reported as unknown rather than
                        // guessed.
                        default:
                            nNetType = NetType.NETTYPE_UNKNOWN;
                            break;
                    }
                    break;
                // Any non-Wi-Fi, non-mobile connection type, such as Ethernet, falls here and is
                // reported as unknown.
                default:
                    nNetType = NetType.NETTYPE_UNKNOWN;
                    break;
            }
        }

        return nNetType;
    }
}
