/*
 * Extends the base engine shadow with the v3 natives: setters record their values in public
 * fields, and callbacks report play, publish, mix and live events. A publish starts a 20 ms audio
 * clock and external render starts a render clock timed by fps, both on the main looper. Each
 * clock reposts itself only while something is published or played.
 */
package enginestub;

import android.os.Handler;
import android.os.Looper;

import com.zego.zegoavkit2.AuxData;
import com.zego.zegoavkit2.ZegoVideoCaptureFactory;
import com.zego.zegoavkit2.entity.MixStreamInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the v3 (part 006) natives of the libraries zegoavkit and zegoavkit2_jni: adds to
 * ShadowZegoAVKitJNI what the v3 bridge declares. A publish reports its info map and its quality
 * (the configured fps and bitrate); while publishing the engine runs one 20 ms audio frame on the
 * main looper (the stand-in microphone's 440 Hz tone, the aux data pulled and mixed in, then handed
 * to audio record), and while playing with external render on it feeds one frame a stream every
 * 1000/fps ms into the app's buffers. Sound levels are the RMS of those frames. Network loss and
 * return raise live events. Registered through robolectric.properties.
 */
@Implements(className = "com.zego.zegoavkit2.ZegoAVKitJNI", isInAndroidSdk = false)
public class ShadowZegoAVKitJNI3 extends ShadowZegoAVKitJNI {
    /** live events, numbered as the audio room's */
    public static final int PLAY_BEGIN_RETRY = 1, PLAY_RETRY_SUCCESS = 2, PUBLISH_BEGIN_RETRY = 3,
            PUBLISH_RETRY_SUCCESS = 4, PLAY_TEMP_DISCONNECTED = 5, PUBLISH_TEMP_DISCONNECTED = 6;
    public static final int FRAME_MS = 20;
    public static final int SAMPLE_RATE = 44100;
    public static final int MIC_AMPLITUDE = 8192;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public int businessType;
    public boolean verbose;
    public boolean networkConnected = true;
    public boolean bluetoothOn;
    /** setBuiltInSpeakerOn and setBluetoothOn calls, in order */
    public final List<String> audioRoutes = new ArrayList<>();
    public boolean rateControl = true;
    public boolean cameraEnabled = true;
    public ZegoVideoCaptureFactory captureFactory;
    public int displayRotation;
    public final Map<Integer, Integer> remoteViewRotations = new HashMap<>();
    public int localViewRotation;
    public int appOrientation;
    public boolean previewMirror;
    public boolean captureMirror;
    public float polishStep;
    public float polishFactor;
    public float whitenFactor;
    public float sharpenFactor;
    public boolean noiseSuppress;
    public boolean auxEnabled;
    public boolean audioRecord;
    public boolean externalRender;
    public String mixStreamId;
    public int mixWidth;
    public int mixHeight;
    public float captureSoundLevel;

    private final Runnable audioClock = new Runnable() {
        @Override
        public void run() {
            if (publishStreamId != null) {
                audioFrame();
                handler.postDelayed(this, FRAME_MS);
            }
        }
    };

    private final Runnable renderClock = new Runnable() {
        @Override
        public void run() {
            if (externalRender && !playing.isEmpty()) {
                for (Map.Entry<String, Integer> stream : new ArrayList<>(playing.entrySet())) {
                    renderFrame(stream.getValue());
                }
                handler.postDelayed(this, 1000 / Math.max(1, fps));
            }
        }
    };

    @Override
    protected void reportPublishState(int state, String streamId) {
        HashMap<String, Object> info = null;
        if (state == 0) {
            info = new HashMap<>();
            info.put("streamID", streamId);
            info.put("rtmpList", new String[] {playUrl(streamId)});
        } else {
            captureSoundLevel = 0;
        }
        callBack("onPublishStateUpdate", state, streamId, channel, info);
        if (state == 0) {
            callBack("onPublishQualityUpdate", streamId, 0, (double) fps, (double) bitrate);
            handler.removeCallbacks(audioClock);
            handler.postDelayed(audioClock, FRAME_MS);
        }
    }

    private static short[] tone(int amplitude) {
        short[] pcm = new short[SAMPLE_RATE * FRAME_MS / 1000];
        for (int i = 0; i < pcm.length; i++) {
            pcm[i] = (short) (amplitude * Math.sin(2 * Math.PI * 440 * i / SAMPLE_RATE));
        }
        return pcm;
    }

    /** 0 to 100: the RMS of 16-bit PCM against full scale. */
    private static float soundLevel(short[] pcm) {
        double sum = 0;
        for (short sample : pcm) {
            sum += (double) sample * sample;
        }
        return (float) (100 * Math.sqrt(sum / pcm.length) / Short.MAX_VALUE);
    }

    private void audioFrame() {
        // The frame is a 440 Hz sine wave made here at a fixed amplitude, or silence when the mic
        // is off; the real engine captures it from the device microphone.
        short[] pcm = tone(micEnabled ? MIC_AMPLITUDE : 0);
        if (auxEnabled) {
            AuxData aux = (AuxData) callBack("onAuxCallback", pcm.length * 2);
            if (aux != null && aux.dataBuf != null) {
                ByteBuffer auxPcm = ByteBuffer.wrap(aux.dataBuf).order(ByteOrder.LITTLE_ENDIAN);
                for (int i = 0; i < pcm.length && auxPcm.remaining() >= 2; i++) {
                    pcm[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, pcm[i] + auxPcm.getShort()));
                }
            }
        }
        captureSoundLevel = soundLevel(pcm);
        if (audioRecord) {
            ByteBuffer data = ByteBuffer.allocate(pcm.length * 2).order(ByteOrder.LITTLE_ENDIAN);
            data.asShortBuffer().put(pcm);
            callBack("onAudioRecordCallback", data.array(), SAMPLE_RATE, 1, 16);
        }
    }

    /** A black ARGB frame of the encoded size into the app's next free buffer. */
    private void renderFrame(int viewIndex) {
        int stride = encodeWidth * 4;
        int index = (int) callBack("dequeueInputBuffer", encodeWidth, encodeHeight, stride);
        if (index < 0) {
            return;
        }
        ByteBuffer buffer = (ByteBuffer) callBack("getInputBuffer", index);
        if (buffer != null) {
            while (buffer.remaining() >= 4) {
                // Fills the buffer with opaque black pixels, where the real engine writes decoded
                // video.
                buffer.putInt(0xff000000);
            }
        }
        callBack("queueInputBuffer", index, viewIndex, encodeWidth, encodeHeight, stride);
    }

    private void liveEvents(boolean publish, int... events) {
        List<String> streams = publish ? (publishStreamId == null ? List.of() : List.of(publishStreamId))
                : new ArrayList<>(playing.keySet());
        for (String streamId : streams) {
            for (int event : events) {
                HashMap<String, String> info = new HashMap<>();
                info.put("StreamID", streamId);
                callBack("onLiveEvent", event, info);
            }
        }
    }

    @Implementation
    protected boolean startPlayStream(String strStreamID, int nViewIdx) {
        if (!super.startPlayStream(strStreamID, nViewIdx)) {
            return false;
        }
        callBack("onPlayQualityUpdate", strStreamID, 0, (double) fps, (double) bitrate);
        restartRenderClock();
        return true;
    }

    @Implementation
    protected void setBusinessType(int type) {
        businessType = type;
    }

    @Implementation
    protected void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    @Implementation
    protected String version() {
        // A fixed string; the real engine reports its own SDK version.
        return "engine-stand-in-3";
    }

    /** The network went away, or came back: the streams' retries show as live events. */
    @Implementation
    protected void setNetworConnected(boolean connected) {
        if (connected == networkConnected) {
            return;
        }
        networkConnected = connected;
        if (connected) {
            liveEvents(true, PUBLISH_RETRY_SUCCESS);
            liveEvents(false, PLAY_RETRY_SUCCESS);
        } else {
            liveEvents(true, PUBLISH_TEMP_DISCONNECTED, PUBLISH_BEGIN_RETRY);
            liveEvents(false, PLAY_TEMP_DISCONNECTED, PLAY_BEGIN_RETRY);
        }
    }

    /** A size the encoder cannot take is refused. */
    @Implementation
    protected boolean setVideoEncodeResolution(int width, int height) {
        if (width <= 0 || height <= 0) {
            return false;
        }
        encodeWidth = width;
        encodeHeight = height;
        return true;
    }

    @Implementation
    protected boolean setVideoCaptureResolution(int width, int height) {
        if (width <= 0 || height <= 0) {
            return false;
        }
        captureWidth = width;
        captureHeight = height;
        return true;
    }

    @Implementation
    protected boolean enableRateControl(boolean enable) {
        rateControl = enable;
        return true;
    }

    @Implementation
    protected boolean enableCamera(boolean enable) {
        cameraEnabled = enable;
        return true;
    }

    @Implementation
    protected boolean setVideoCaptureFactory(ZegoVideoCaptureFactory factory) {
        captureFactory = factory;
        return true;
    }

    @Implementation
    protected boolean setDisplayRotation(int nRotate) {
        displayRotation = nRotate;
        return true;
    }

    @Implementation
    protected boolean setRemoteViewRotation(int nRotate, int nViewIdx) {
        remoteViewRotations.put(nViewIdx, nRotate);
        return true;
    }

    @Implementation
    protected boolean setLocalViewRotation(int nRotate) {
        localViewRotation = nRotate;
        return true;
    }

    @Implementation
    protected boolean setAppOrientation(int orientation) {
        appOrientation = orientation;
        return true;
    }

    @Implementation
    protected boolean enablePreviewMirror(boolean enable) {
        previewMirror = enable;
        return true;
    }

    @Implementation
    protected boolean enableCaptureMirror(boolean enable) {
        captureMirror = enable;
        return true;
    }

    @Implementation
    protected boolean startPublishMixStream(String publishTitle, String streamID, String mixStreamID,
                                            int mixedVideoWidth, int mixedVideoHeight, int flag) {
        if (!startPublishWithTitle(publishTitle, streamID)) {
            return false;
        }
        mixStreamId = mixStreamID;
        mixWidth = mixedVideoWidth;
        mixHeight = mixedVideoHeight;
        return true;
    }

    /** Reports the mix as it now stands: its id, size and input streams. */
    @Implementation
    protected boolean updateMixStreamConfig(MixStreamInfo[] mixStreamInfo) {
        if (mixStreamId == null || publishStreamId == null || mixStreamInfo == null) {
            return false;
        }
        String[] inputs = new String[mixStreamInfo.length];
        for (int i = 0; i < inputs.length; i++) {
            inputs[i] = mixStreamInfo[i].streamID;
        }
        HashMap<String, Object> info = new HashMap<>();
        info.put("mixStreamID", mixStreamId);
        info.put("width", mixWidth);
        info.put("height", mixHeight);
        info.put("inputStreams", inputs);
        callBack("onMixStreamConfigUpdate", 0, mixStreamId, info);
        return true;
    }

    @Implementation
    protected boolean stopPublish() {
        mixStreamId = null;
        return super.stopPublish();
    }

    @Implementation
    protected boolean setPolishStep(float step) {
        // The polish, whiten and sharpen setters only record their factors, and the frames made
        // here never change; the real engine applies these factors to the video.
        polishStep = step;
        return true;
    }

    @Implementation
    protected boolean setPolishFactor(float factor) {
        polishFactor = factor;
        return true;
    }

    @Implementation
    protected boolean setWhitenFactor(float factor) {
        whitenFactor = factor;
        return true;
    }

    @Implementation
    protected boolean setSharpenFactor(float factor) {
        sharpenFactor = factor;
        return true;
    }

    @Implementation
    protected boolean setBuiltInSpeakerOn(boolean enable) {
        audioRoutes.add("speaker " + enable);
        return super.setBuiltInSpeakerOn(enable);
    }

    @Implementation
    protected boolean setBluetoothOn(boolean enable) {
        audioRoutes.add("bluetooth " + enable);
        bluetoothOn = enable;
        return true;
    }

    @Implementation
    protected boolean enableNoiseSuppress(boolean enable) {
        noiseSuppress = enable;
        return true;
    }

    @Implementation
    protected boolean enableAux(boolean enable) {
        auxEnabled = enable;
        return true;
    }

    @Implementation
    protected boolean enableAudioRecord(boolean enable) {
        audioRecord = enable;
        return true;
    }

    @Implementation
    protected float getCaptureSoundLevel() {
        return publishStreamId == null ? 0 : captureSoundLevel;
    }

    /** A stream played in that view carries the stand-in microphone's tone of its publisher. */
    @Implementation
    protected float getRemoteSoundLevel(int nViewIdx) {
        // Gives a fixed level computed from the full tone, whatever the stream carries. For
        // example, RMS 8192/√2 ≈ 5793 over 32767 gives about 17.7. The real engine measures the
        // audio it receives.
        return playing.containsValue(nViewIdx) ? soundLevel(tone(MIC_AMPLITUDE)) : 0;
    }

    @Implementation
    protected void setExternalRender(boolean enable) {
        externalRender = enable;
        restartRenderClock();
    }

    private void restartRenderClock() {
        handler.removeCallbacks(renderClock);
        handler.postDelayed(renderClock, 1000 / Math.max(1, fps));
    }
}
