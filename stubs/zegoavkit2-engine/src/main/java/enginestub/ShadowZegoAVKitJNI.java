/*
 * Answers the bridge's native calls in Java. Setters record their values in public fields. Login,
 * publish, play and snapshot calls report back by reflectively invoking the bridge's Java callback
 * methods. The channel set by a successful login is what later publish and play calls require.
 */
package enginestub;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for the native libraries zegoavkit and zegoavkit2_jni, which cannot be had here: a
 * Robolectric shadow of ZegoAVKitJNI. No library is loaded; each native method is answered here,
 * what the engine is told is kept in the public fields, and results go back through the JNI's Java
 * callback methods, looked up by name as the native side looks them up, on the calling thread.
 * It serves the natives that the v2 (part 004) and v3 (part 006) bridges share;
 * ShadowZegoAVKitJNI3 adds the v3 ones. Registered through robolectric.properties.
 */
@Implements(className = "com.zego.zegoavkit2.ZegoAVKitJNI", isInAndroidSdk = false)
public class ShadowZegoAVKitJNI {
    /** Login result before initAVKit. */
    public static final int ERROR_NOT_INITIALIZED = 10001;

    @RealObject
    protected Object jni;

    public boolean initialized;
    public int appId;
    public String hostOSInfo;
    public int logLevel = -1;
    public String logDir;
    public final Map<Integer, View> remoteViews = new HashMap<>();
    public final Map<Integer, Integer> remoteViewModes = new HashMap<>();
    public View localView;
    public int localViewMode = -1;
    /** the engine's own defaults until a config is applied */
    public int fps = 15;
    public int bitrate = 600000;
    public int encodeWidth = 640;
    public int encodeHeight = 480;
    public int captureWidth = 640;
    public int captureHeight = 480;
    public boolean previewing;
    public boolean frontCam;
    public int captureRotation;
    public boolean micEnabled = true;
    public boolean torchEnabled;
    public boolean speakerEnabled = true;
    public boolean builtInSpeakerOn;
    public String userId;
    public String userName;
    public String channel;
    public int netType;
    public String publishTitle;
    public String publishStreamId;
    /** stream id to the remote view index it plays in */
    public final Map<String, Integer> playing = new HashMap<>();
    public int beauty;
    public int filter;
    public boolean testEnv;
    public int logUploads;

    /** A new bridge, with a new engine: tests call it first, as the sandbox keeps statics. */
    public static void reset() {
        ReflectionHelpers.setStaticField(
                ReflectionHelpers.loadClass(ShadowZegoAVKitJNI.class.getClassLoader(),
                        "com.zego.zegoavkit2.ZegoAVKitJNI"), "sInstance", null);
    }

    /** The libraries are not loaded. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    /** Calls the bridge's Java callback method of that name, as native code does. */
    protected Object callBack(String name, Object... args) {
        for (Method method : jni.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                try {
                    return method.invoke(jni, args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(name, e);
                }
            }
        }
        throw new IllegalStateException("no callback " + name);
    }

    /** The URL a published stream is played from. */
    public static String playUrl(String streamId) {
        // A fixed localhost RTMP address built from the stream id, not an address handed out by a
        // real media server.
        return "rtmp://localhost/live/" + streamId;
    }

    protected void reportPublishState(int state, String streamId) {
        callBack("onPublishStateUpdate", state, streamId, channel, state == 0 ? playUrl(streamId) : null);
    }

    protected Bitmap frame() {
        // A blank bitmap of the capture size, not a picture taken from a camera or a view.
        return Bitmap.createBitmap(captureWidth, captureHeight, Bitmap.Config.ARGB_8888);
    }

    @Implementation
    protected boolean setLogLevel(int logLevel, String logDir) {
        this.logLevel = logLevel;
        this.logDir = logDir;
        return true;
    }

    @Implementation
    protected boolean initAVKit(int appID, byte[] appSign, Context context) {
        // The app sign and context are ignored and init always succeeds; the real SDK uses the
        // sign to authenticate the app.
        appId = appID;
        initialized = true;
        return true;
    }

    @Implementation
    protected boolean unInitAVKit() {
        logoutChannel();
        initialized = false;
        return true;
    }

    @Implementation
    protected boolean setRemoteView(int index, View view) {
        remoteViews.put(index, view);
        return true;
    }

    @Implementation
    protected boolean setRemoteViewMode(int index, int mode) {
        remoteViewModes.put(index, mode);
        return true;
    }

    @Implementation
    protected boolean setLocalView(View view) {
        localView = view;
        return true;
    }

    @Implementation
    protected boolean setLocalViewMode(int mode) {
        localViewMode = mode;
        return true;
    }

    @Implementation
    protected boolean setVideoBitrate(int bitrate) {
        this.bitrate = bitrate;
        return true;
    }

    @Implementation
    protected boolean setVideoFPS(int fps) {
        this.fps = fps;
        return true;
    }

    /** v2 has one resolution: it is captured and encoded at that size. */
    @Implementation
    protected boolean setVideoResolution(int width, int height) {
        encodeWidth = captureWidth = width;
        encodeHeight = captureHeight = height;
        return true;
    }

    @Implementation
    protected boolean startPreview() {
        previewing = true;
        callBack("onCaptureVideoSize", captureWidth, captureHeight);
        return true;
    }

    @Implementation
    protected boolean stopPreview() {
        previewing = false;
        return true;
    }

    @Implementation
    protected boolean setFrontCam(boolean bFrontCam) {
        frontCam = bFrontCam;
        return true;
    }

    @Implementation
    protected boolean setCaptureRotation(int nRotate) {
        captureRotation = nRotate;
        return true;
    }

    @Implementation
    protected boolean startPublishWithTitle(String publishTitle, String streamID) {
        if (channel == null) {
            return false;
        }
        this.publishTitle = publishTitle;
        publishStreamId = streamID;
        reportPublishState(0, streamID);
        return true;
    }

    @Implementation
    protected boolean stopPublish() {
        String streamId = publishStreamId;
        if (streamId == null) {
            return false;
        }
        publishStreamId = null;
        reportPublishState(1, streamId);
        return true;
    }

    @Implementation
    protected boolean loginChannel(String userId, String userName, String channel, int netType) {
        this.netType = netType;
        if (initialized) {
            this.userId = userId;
            this.userName = userName;
            this.channel = channel;
        }
        callBack("onLoginChannel", channel, initialized ? 0 : ERROR_NOT_INITIALIZED);
        return true;
    }

    @Implementation
    protected boolean logoutChannel() {
        publishStreamId = null;
        playing.clear();
        channel = null;
        return true;
    }

    @Implementation
    protected boolean startPlayStream(String strStreamID, int nViewIdx) {
        if (channel == null) {
            return false;
        }
        playing.put(strStreamID, nViewIdx);
        callBack("onPlayStateUpdate", 0, strStreamID, channel);
        callBack("onVideoSizeChanged", strStreamID, encodeWidth, encodeHeight);
        return true;
    }

    @Implementation
    protected boolean stopPlayStream(String strStreamID) {
        if (playing.remove(strStreamID) == null) {
            return false;
        }
        callBack("onPlayStateUpdate", 1, strStreamID, channel);
        return true;
    }

    @Implementation
    protected boolean enableMic(boolean bEnableMic) {
        micEnabled = bEnableMic;
        return true;
    }

    /** Only a view that was set can be shot. */
    @Implementation
    protected boolean takeRemoteViewSnapshot(int nViewIdx) {
        if (remoteViews.get(nViewIdx) == null) {
            return false;
        }
        callBack("onRenderSnapshot", frame(), nViewIdx);
        return true;
    }

    @Implementation
    protected boolean takeLocalViewSnapshot() {
        callBack("onPreviewSnapshot", frame());
        return true;
    }

    @Implementation
    protected boolean enableTorch(boolean bEnable) {
        torchEnabled = bEnable;
        return true;
    }

    @Implementation
    protected boolean enableSpeaker(boolean bEnable) {
        speakerEnabled = bEnable;
        return true;
    }

    @Implementation
    protected boolean setBuiltInSpeakerOn(boolean enable) {
        builtInSpeakerOn = enable;
        return true;
    }

    @Implementation
    protected void uploadLog() {
        // Only counts the calls; nothing is uploaded.
        logUploads++;
    }

    @Implementation
    protected String version() {
        // A fixed string; the real engine reports its own SDK version.
        return "engine-stand-in-2";
    }

    @Implementation
    protected void setHostOSInfo(String hostOS) {
        hostOSInfo = hostOS;
    }

    @Implementation
    protected boolean enableBeautifying(int beauty) {
        this.beauty = beauty;
        return true;
    }

    @Implementation
    protected boolean setFilter(int filter) {
        this.filter = filter;
        return true;
    }

    @Implementation
    protected void setTestEnv(boolean flag) {
        testEnv = flag;
    }
}
