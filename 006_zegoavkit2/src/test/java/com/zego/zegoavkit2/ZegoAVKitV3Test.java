/*
 * Robolectric tests that drive ZegoAVKit against a shadowed JNI engine and then read back what
 * reached it. setUp resets the shadow and builds a fresh kit whose live callback, Recorder, turns
 * each callback into a string in the shared events list; the string is tagged when the callback
 * ran off the main thread. take() idles the main looper so that posted callbacks land, then
 * returns and clears that list, so each assertion sees only the events since the last take. The
 * engine field is the shadow of the JNI singleton, so every kit a test builds writes to the same
 * fields.
 */
package com.zego.zegoavkit2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import com.zego.zegoavkit2.ZegoAVKitCommon.ZegoCameraCaptureRotation;
import com.zego.zegoavkit2.ZegoAVKitCommon.ZegoRemoteViewIndex;
import com.zego.zegoavkit2.ZegoAVKitCommon.ZegoVideoViewMode;
import com.zego.zegoavkit2.callback.ZegoExternalRenderCallback;
import com.zego.zegoavkit2.callback.ZegoLiveCallback;
import com.zego.zegoavkit2.entity.MixStreamInfo;
import com.zego.zegoavkit2.entity.ZegoUser;
import com.zego.zegoavkit2.receiver.NetworkStateChangeReceiver;

import enginestub.ShadowZegoAVKitJNI;
import enginestub.ShadowZegoAVKitJNI3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZegoAVKitV3Test {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private ZegoAVKit kit;
    private ShadowZegoAVKitJNI3 engine;

    @Before
    public void setUp() {
        ShadowZegoAVKitJNI.reset();
        kit = new ZegoAVKit();
        kit.setZegoLiveCallback(new Recorder());
        // Shadow of the JNI singleton that this kit, and any other kit, calls into.
        engine = Shadow.extract(ZegoAVKitJNI.getInstance());
    }

    private String take() {
        // Runs everything posted to the main looper, so callbacks the kit posts there are recorded
        // before the join.
        shadowOf(Looper.getMainLooper()).idle();
        String taken = String.join(", ", events);
        events.clear();
        return taken;
    }

    private void loggedIn() {
        assertTrue(kit.init(1, new byte[] {1}, app));
        assertTrue(kit.loginChannel(new ZegoUser("u1", "Ann"), "c1"));
        // Drops the login event so that each test starts from an empty list.
        take();
    }

    private static String main() {
        // Empty on the main thread, so expected strings carry the suffix only for callbacks that
        // ran elsewhere.
        return Looper.myLooper() == Looper.getMainLooper() ? "" : " off-main";
    }

    @Test
    public void initRegistersTheReceiversAndUnInitUnregistersThem() {
        // 0x100000000 is 2^32, one past the largest unsigned 32-bit id, so init refuses it. A null
        // context is refused too, and neither refusal leaves a receiver registered.
        assertFalse("above 32 bits", kit.init(0x100000000L, new byte[] {1}, app));
        assertFalse(kit.init(1, new byte[] {1}, null));
        assertEquals(0, shadowOf(app).getRegisteredReceivers().size());
        // The comma in the manufacturer is expected to reach hostOSInfo as a dot.
        ShadowBuild.setManufacturer("M,1");
        // 0xffffffff is the largest accepted id, and the engine receives it as the signed int -1,
        // which has the same 32 bits.
        assertTrue(kit.init(0xffffffffL, new byte[] {1}, app));
        assertEquals(-1, engine.appId);
        assertTrue(engine.hostOSInfo.startsWith("M.1_"));
        // Init registers three receivers: one for the network, one for the wired headset and one
        // for the bluetooth headset.
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_HEADSET_PLUG)));
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)));
        kit.setBusinessType(6);
        assertEquals(6, engine.businessType);
        // unInit clears the engine's init flag and unregisters all three receivers.
        assertTrue(kit.unInit());
        assertFalse(engine.initialized);
        assertEquals(0, shadowOf(app).getRegisteredReceivers().size());

        // Initialising again after unInit registers the receivers again, so a plug broadcast still
        // routes audio even without a login.
        assertTrue("a second session", kit.init(1, new byte[] {1}, app));
        // Drops the routes recorded during init so that only the broadcast's route is left.
        engine.audioRoutes.clear();
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[speaker false]", engine.audioRoutes.toString());
    }

    @Test
    public void setLogLevelClampsAndFallsBack() {
        // A null context is refused.
        assertFalse(kit.setLogLevel(null, 3, "x"));
        File dir = new File(app.getCacheDir(), "log3");
        // Level -2 is clamped up to 0, and the missing directory is created.
        assertTrue(kit.setLogLevel(app, -2, dir.getPath()));
        assertTrue(dir.isDirectory());
        assertEquals(0, engine.logLevel);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With a null directory and external storage mounted, logs go to the external files dir;
        // level 7 is clamped down to 4.
        assertTrue(kit.setLogLevel(app, 7, null));
        assertEquals(app.getExternalFilesDir(null).getAbsolutePath(), engine.logDir);
        assertEquals(4, engine.logLevel);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // With an empty directory and storage unmounted, logs fall back to the internal files dir.
        assertTrue(kit.setLogLevel(app, 2, ""));
        assertEquals(app.getFilesDir().getAbsolutePath(), engine.logDir);
    }

    @Test
    public void loginAndLogoutReachTheEngineAndTheCallbackOnTheMainThread() {
        // A null user is refused outright, which differs from a missing init.
        assertFalse(kit.loginChannel(null, "c1"));
        // Without init the call still returns true: the failure comes back as
        // ERROR_NOT_INITIALIZED in the callback, and the engine still receives a network type, 32
        // here.
        assertTrue(kit.loginChannel(new ZegoUser("u", "n"), "c0"));
        assertEquals("without init", 32, engine.netType);
        assertEquals("login c0 " + ShadowZegoAVKitJNI.ERROR_NOT_INITIALIZED, take());
        // An LTE mobile network is made active before login, and the engine is expected to see it
        // as type 5.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                        TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        loggedIn();
        assertEquals("c1", engine.channel);
        assertEquals(5, engine.netType);
        // Logout clears the engine's channel.
        assertTrue(kit.logoutChannel());
        assertNull(engine.channel);
    }

    @Test
    public void viewsModesAndConfigStopAtTheFirstRefusal() {
        View view = new View(app);
        // Each of these setters refuses a null index or mode.
        assertFalse(kit.setRemoteView(null, view));
        assertFalse(kit.setRemoteViewMode(ZegoRemoteViewIndex.First, null));
        assertFalse(kit.setLocalViewMode(null));
        assertTrue(kit.setRemoteView(ZegoRemoteViewIndex.First, view));
        assertTrue(kit.setRemoteViewMode(ZegoRemoteViewIndex.First, ZegoVideoViewMode.ScaleAspectFill));
        assertTrue(kit.setLocalView(view));
        assertTrue(kit.setLocalViewMode(ZegoVideoViewMode.ScaleToFill));
        // Remote view First lands in engine slot 0, and the two modes arrive as the ints 1 and 2.
        assertSame(view, engine.remoteViews.get(0));
        assertEquals(1, (int) engine.remoteViewModes.get(0));
        assertEquals(2, engine.localViewMode);

        assertFalse(kit.setAVConfig(null));
        // Level VeryHigh gives 1280x720 for both encode and capture and a bitrate of 800000, and
        // the FPS override of 25 is applied on top.
        ZegoAvConfig config = new ZegoAvConfig(ZegoAvConfig.Level.VeryHigh);
        config.setVideoFPS(25);
        assertTrue(kit.setAVConfig(config));
        assertEquals("1280x720 1280x720 25 800000", engine.encodeWidth + "x" + engine.encodeHeight + " "
                + engine.captureWidth + "x" + engine.captureHeight + " " + engine.fps + " " + engine.bitrate);
        // A 0x0 resolution is refused. The FPS of 5 set on the same config never reaches the
        // engine, which keeps 1280 and 25.
        ZegoAvConfig refused = new ZegoAvConfig();
        refused.setResolution(0, 0);
        refused.setVideoFPS(5);
        assertFalse(kit.setAVConfig(refused));
        assertEquals("1280 1280 25", engine.encodeWidth + " " + engine.captureWidth + " " + engine.fps);
    }

    @Test
    public void captureControlsAndTheCameraProbe() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Only one back camera is registered, so asking for the front camera fails and the engine
        // stays on the back one.
        ShadowCamera.clearCameraInfo();
        ShadowCamera.addCameraInfo(0, back);
        assertFalse("a lone back camera", kit.setFrontCam(true));
        assertFalse(engine.frontCam);
        assertTrue(kit.setFrontCam(false));

        assertTrue(kit.startPreview());
        // Preview reports the capture size through onCaptureVideoSize, here 640x480 from the
        // shadow engine.
        assertEquals("capture 640x480", take());
        assertTrue(kit.stopPreview());
        // Rotation setters refuse null. The test expects each rotation in degrees, with the Second
        // remote view in slot 1.
        assertFalse(kit.setCaptureRotation(null));
        assertTrue(kit.setCaptureRotation(ZegoCameraCaptureRotation.Rotate_90));
        assertTrue(kit.setDisplayRotation(ZegoCameraCaptureRotation.Rotate_180));
        assertTrue(kit.setRemoteViewRotation(ZegoCameraCaptureRotation.Rotate_270, ZegoRemoteViewIndex.Second));
        assertFalse(kit.setRemoteViewRotation(ZegoCameraCaptureRotation.Rotate_270, null));
        assertTrue(kit.setLocalViewRotation(ZegoCameraCaptureRotation.Rotate_0));
        assertEquals("90 180 270 0", engine.captureRotation + " " + engine.displayRotation + " "
                + engine.remoteViewRotations.get(1) + " " + engine.localViewRotation);
        // Orientations outside 0 to 3 are refused.
        assertFalse(kit.setAppOrientation(-1));
        assertFalse(kit.setAppOrientation(4));
        assertTrue(kit.setAppOrientation(3));
        assertEquals(3, engine.appOrientation);
        assertTrue(kit.enableCamera(false));
        assertTrue(kit.enableTorch(true));
        assertTrue(kit.enablePreviewMirror(true));
        assertTrue(kit.enableCaptureMirror(true));
        assertTrue(!engine.cameraEnabled && engine.torchEnabled && engine.previewMirror && engine.captureMirror);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        // A new kit is built after the front camera is added. It calls the same shadow engine, so
        // frontCam reflects its call.
        ZegoAVKit twoCameras = new ZegoAVKit();
        assertTrue(twoCameras.setFrontCam(true));
        assertTrue(engine.frontCam);
    }

    @Test
    public void publishMixAndPlayReportTheirCallbacks() {
        loggedIn();
        // 720 and 1280 are the mix output width and height, which the mix callback echoes back.
        assertTrue(kit.startPublishMixStream("t", "s1", "mix1", 720, 1280, 0));
        MixStreamInfo input = new MixStreamInfo();
        input.streamID = "s2";
        assertTrue(kit.updateMixStreamConfig(new MixStreamInfo[] {input}));
        assertTrue(kit.startPlayStream("s2", ZegoRemoteViewIndex.Second));
        assertFalse(kit.startPlayStream("s3", null));
        assertTrue(kit.stopPlayStream("s2"));
        assertTrue(kit.stopPublish());
        // Once publishing stops, updating the mix config is refused.
        assertFalse(kit.updateMixStreamConfig(new MixStreamInfo[] {input}));
        // Callbacks arrive in the order of the calls, each success followed by its size and
        // quality reports. The first rtmpList entry in the publish callback is the shadow's play
        // URL for s1.
        assertEquals("publish s1 c1 " + ShadowZegoAVKitJNI.playUrl("s1") + ", publishQuality s1 15.0 600000.0, "
                + "mix 0 mix1 720x1280 [s2], play s2 c1, size s2 640x480, playQuality s2 15.0 600000.0, "
                + "playStop 1 s2, publishStop 1 s1", take());
    }

    @Test
    public void snapshotsAndBeautyReachTheEngine() {
        // A null index is refused. A view is set for First before its snapshot is taken.
        assertFalse(kit.takeRemoteViewSnapshot(null));
        kit.setRemoteView(ZegoRemoteViewIndex.First, new View(app));
        assertTrue(kit.takeRemoteViewSnapshot(ZegoRemoteViewIndex.First));
        assertTrue(kit.takeLocalViewSnapshot());
        // Both snapshots come back as 640x480 bitmaps on the main thread.
        assertEquals("remote First 640x480, local 640x480", take());
        assertTrue(kit.enableBeautifying(ZegoAVKitCommon.ZegoBeauty.WHITEN));
        assertFalse(kit.setFilter(null));
        assertTrue(kit.setFilter(ZegoAVKitCommon.ZegoFilter.Dark));
        assertTrue(kit.setPolishStep(4f));
        assertTrue(kit.setPolishFactor(0.5f));
        assertTrue(kit.setWhitenFactor(0.25f));
        assertTrue(kit.setSharpenFactor(0.75f));
        // WHITEN and Dark reach the engine as the ints 2 and 13, and the four factors pass through
        // unchanged.
        assertEquals("2 13 4.0 0.5 0.25 0.75", engine.beauty + " " + engine.filter + " " + engine.polishStep + " "
                + engine.polishFactor + " " + engine.whitenFactor + " " + engine.sharpenFactor);
    }

    @Test
    public void broadcastsRouteTheAudioByPriority() {
        loggedIn();
        // The route list traces as follows. Bluetooth connects: bluetooth true. A wired plug takes
        // over: bluetooth false, speaker false. The adapter turns off with wired still in:
        // bluetooth false. An unplug with no bluetooth left: speaker true. Bluetooth reconnects:
        // bluetooth true. A second unplug leaves bluetooth connected, so the route stays bluetooth
        // true.
        app.sendBroadcast(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED));
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        app.sendBroadcast(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED));
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        // Delivers the queued broadcasts before the route list is read.
        take();
        assertEquals("[bluetooth true, bluetooth false, speaker false, bluetooth false, speaker true, "
                + "bluetooth true, bluetooth true]", engine.audioRoutes.toString());

        engine.audioRoutes.clear();
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileConnectionState(BluetoothProfile.HEADSET,
                BluetoothProfile.STATE_CONNECTED);
        assertTrue(kit.startPublish("t", "s1"));
        assertEquals("the wired headset comes first", "[speaker false]", engine.audioRoutes.toString());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network plus a connectivity broadcast marks the engine as disconnected.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        take();
        assertFalse(engine.networkConnected);
    }

    @Test
    public void audioControlsAuxAndSoundLevels() {
        loggedIn();
        assertTrue(kit.enableSpeaker(false));
        assertTrue(kit.setBuiltInSpeakerOn(true));
        assertTrue(kit.setBluetoothOn(true));
        assertTrue(kit.enableNoiseSuppress(true));
        assertTrue(!engine.speakerEnabled && engine.builtInSpeakerOn && engine.bluetoothOn && engine.noiseSuppress);
        assertTrue(kit.enableMic(false));
        assertTrue(kit.enableAux(true));
        kit.startPublish("t", "s1");
        kit.startPlayStream("s2", ZegoRemoteViewIndex.First);
        // No audio frame has run yet, so the capture level starts at 0.
        assertEquals(0, kit.getCaptureSoundLevel(), 0);
        take();
        // One frame period on the main looper makes the kit ask for 1764 bytes of aux audio, which
        // is 882 16-bit samples.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ShadowZegoAVKitJNI3.FRAME_MS));
        assertEquals("aux 1764", events.get(0));
        // Recorder fills every sample with 3277, and 3277 / 32768 is about 0.1, hence 10 percent
        // within 0.01.
        assertEquals("constant aux samples of 3277 are 10 % of full scale", 10, kit.getCaptureSoundLevel(), 0.01);
        // Only the view being played, First, reports a level; the unused Second view and a null
        // index both give 0.
        assertTrue(kit.getRemoteSoundLevel(ZegoRemoteViewIndex.First) > 0);
        assertEquals(0, kit.getRemoteSoundLevel(ZegoRemoteViewIndex.Second), 0);
        assertEquals(0, kit.getRemoteSoundLevel(null), 0);
    }

    @Test
    public void externalRenderAndAudioRecordRunOnTheCallingThreadAndLiveEventsOnTheMain() throws Exception {
        loggedIn();
        List<ByteBuffer> buffers = new ArrayList<>();
        kit.setZegoExternalRenderCallback(new ZegoExternalRenderCallback() {
            @Override
            public int dequeueInputBuffer(int width, int height, int stride) {
                // Each dequeue allocates a fresh buffer of height * stride bytes and returns its
                // list index, so the first frame gets index 0.
                buffers.add(ByteBuffer.allocate(height * stride));
                return buffers.size() - 1;
            }

            @Override
            public ByteBuffer getInputBuffer(int index) {
                return buffers.get(index);
            }

            @Override
            public void queueInputBuffer(int bufferIndex, int channelIdx, int width, int height, int stride) {
                events.add("frame " + bufferIndex + " view " + channelIdx + " " + width + "x" + height + main());
            }
        });
        kit.setZegoAudioRecordCallback((data, sampleRate, channels, bitDepth) ->
                events.add("record " + data.length + " " + sampleRate + main()));
        kit.setZegoLiveEventCallback((event, info) -> events.add("event " + event + " " + info.get("StreamID") + main()));
        // External render and audio record are both enabled before the streams start.
        kit.setExternalRender(true);
        assertTrue(kit.enableAudioRecord(true));
        kit.startPlayStream("s2", ZegoRemoteViewIndex.Second);
        kit.startPublish("t", "s1");
        take();
        // One frame period at 15 fps is 1000 / 15 = 66 ms in integer division. It delivers a frame
        // for the Second view, index 1, and one recorded block.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000 / 15));
        assertTrue(events.contains("frame 0 view 1 640x480"));
        // The shadow's frame data was written into buffer 0, and the test checks its first int.
        assertEquals(0xff000000, buffers.get(0).getInt(0));
        assertTrue(events.contains("record 1764 44100"));
        events.clear();

        // Calls the JNI entry points from a thread other than main.
        Thread engineThread = new Thread(() -> {
            ZegoAVKitJNI.getInstance().queueInputBuffer(0, 0, 1, 1, 4);
            ZegoAVKitJNI.getInstance().onAudioRecordCallback(new byte[2], 8000, 1, 16);
            ZegoAVKitJNI.getInstance().onLiveEvent(9, new HashMap<>());
        });
        engineThread.start();
        engineThread.join();
        // The render and record callbacks ran on the worker thread itself; the live event was
        // posted to main and is still pending.
        assertEquals("frame 0 view 0 1x1 off-main, record 2 8000 off-main", String.join(", ", events));
        // take() idles the main looper, so the event now appears, on main. info has no StreamID,
        // so it prints null.
        assertEquals("frame 0 view 0 1x1 off-main, record 2 8000 off-main, event 9 null", take());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Losing the network yields live events for the published s1 and the played s2, in this
        // order.
        assertTrue(take().contains("event 6 s1, event 3 s1, event 5 s2, event 1 s2"));
    }

    @Test
    public void serviceSettingsReachTheEngine() {
        // version() returns the shadow engine's string.
        assertEquals("engine-stand-in-3", kit.version());
        kit.uploadLog();
        kit.setTestEnv(true);
        kit.setVerbose(true);
        assertTrue(kit.enableRateControl(false));
        ZegoVideoCaptureFactory factory = new ZegoVideoCaptureFactory() {
        };
        // An empty anonymous subclass is enough here; the engine holds the very same instance.
        assertTrue(kit.setVideoCaptureFactory(factory));
        assertTrue(engine.testEnv && engine.verbose && !engine.rateControl);
        assertEquals(1, engine.logUploads);
        assertSame(factory, engine.captureFactory);
    }

    @Test
    public void networkReceiverCallsItsListenerOnEachBroadcast() {
        int[] calls = new int[1];
        NetworkStateChangeReceiver receiver = new NetworkStateChangeReceiver(() -> calls[0]++);
        // An intent with no action still counts, so both calls reach the listener.
        receiver.onReceive(app, new Intent());
        receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(2, calls[0]);
        // The test passes only if a null listener does not throw.
        new NetworkStateChangeReceiver(null).onReceive(app, new Intent());
    }

    /**
     * Logs each ZegoLiveCallback method as a short string; add() appends the thread tag.
     */
    private class Recorder implements ZegoLiveCallback {
        private void add(String event) {
            events.add(event + main());
        }

        @Override
        public void onLoginChannel(String channel, int error) {
            add("login " + channel + " " + error);
        }

        @Override
        public void onPublishSucc(String stream, String channel, HashMap<String, Object> info) {
            // Reads the first entry of the rtmpList String array in info.
            add("publish " + stream + " " + channel + " " + ((String[]) info.get("rtmpList"))[0]);
        }

        @Override
        public void onPublishStop(int error, String stream, String channel) {
            add("publishStop " + error + " " + stream);
        }

        @Override
        public void onMixStreamConfigUpdate(int error, String mixStream, HashMap<String, Object> info) {
            // inputStreams is a String array, printed with Arrays.toString.
            add("mix " + error + " " + mixStream + " " + info.get("width") + "x" + info.get("height") + " "
                    + java.util.Arrays.toString((String[]) info.get("inputStreams")));
        }

        @Override
        public void onPlaySucc(String stream, String channel) {
            add("play " + stream + " " + channel);
        }

        @Override
        public void onPlayStop(int error, String stream, String channel) {
            add("playStop " + error + " " + stream);
        }

        @Override
        public void onVideoSizeChanged(String stream, int width, int height) {
            add("size " + stream + " " + width + "x" + height);
        }

        @Override
        public void onTakeRemoteViewSnapshot(Bitmap image, ZegoRemoteViewIndex viewIndex) {
            add("remote " + viewIndex + " " + image.getWidth() + "x" + image.getHeight());
        }

        @Override
        public void onTakeLocalViewSnapshot(Bitmap image) {
            add("local " + image.getWidth() + "x" + image.getHeight());
        }

        @Override
        public void onCaptureVideoSize(int width, int height) {
            add("capture " + width + "x" + height);
        }

        @Override
        public void onPlayQualityUpdate(String stream, int quality, double videoFPS, double videoBitrate) {
            add("playQuality " + stream + " " + videoFPS + " " + videoBitrate);
        }

        @Override
        public void onPublishQulityUpdate(String stream, int quality, double videoFPS, double videoBitrate) {
            add("publishQuality " + stream + " " + videoFPS + " " + videoBitrate);
        }

        /**
         * Returns a buffer of dataLength bytes filled with little-endian 16-bit samples of 3277.
         * The loop stops when fewer than 2 bytes remain, so an odd length leaves the last byte at
         * 0.
         */
        @Override
        public AuxData onAuxCallback(int dataLength) {
            add("aux " + dataLength);
            AuxData aux = new AuxData();
            aux.dataBuf = new byte[dataLength];
            ByteBuffer pcm = ByteBuffer.wrap(aux.dataBuf).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            while (pcm.remaining() >= 2) {
                pcm.putShort((short) 3277);
            }
            return aux;
        }
    }
}
