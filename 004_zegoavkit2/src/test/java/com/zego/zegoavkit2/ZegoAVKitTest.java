/*
 * Drives ZegoAVKit under Robolectric against the ShadowZegoAVKitJNI engine, whose fields record
 * what the kit passed down, and checks both directions: kit calls reaching the engine with
 * converted values, and engine callbacks reaching a ZegoLiveCallback. setUp resets the engine and
 * registers a Recorder that turns each callback into a string in events. Because the kit posts
 * callbacks to the main looper, tests read events through delivered(), which runs the queued tasks
 * first. Tests that need a session call loggedIn() before publishing or playing.
 */
package com.zego.zegoavkit2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import com.zego.zegoavkit2.ZegoAVKitCommon.ZegoRemoteViewIndex;
import com.zego.zegoavkit2.ZegoAVKitCommon.ZegoStreamStopFlag;
import com.zego.zegoavkit2.callback.ZegoLiveCallback;
import com.zego.zegoavkit2.entity.ZegoUser;

import enginestub.ShadowZegoAVKitJNI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZegoAVKitTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Callback strings in arrival order; tests compare its toString against one expected list.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Snapshot bitmaps in the same order as their remote and local events, so index 0 belongs to
     * the first snapshot delivered.
     */
    private final List<Bitmap> bitmaps = new ArrayList<>();
    private ZegoAVKit kit;
    /**
     * Every kit shares the ZegoAVKitJNI singleton, so this is the same engine object in every
     * test.
     */
    private ShadowZegoAVKitJNI engine;

    @Before
    public void setUp() {
        // The singleton's shadow keeps state across tests; resetting before building the kit keeps
        // values from earlier tests out of these assertions.
        ShadowZegoAVKitJNI.reset();
        kit = new ZegoAVKit();
        // Registered before any engine call, so even a login without init
        // (netTypeFollowsTheMobileSubtype) has a listener.
        kit.setZegoLiveCallback(new Recorder());
        engine = Shadow.extract(ZegoAVKitJNI.getInstance());
    }

    /**
     * Shared session setup: init must succeed, then login as u1/Ann to channel c1; the login
     * callback stays queued until delivered() runs.
     */
    private void loggedIn() {
        assertTrue(kit.init(1, new byte[] {1}, app));
        kit.loginChannel(new ZegoUser("u1", "Ann"), "c1");
    }

    /**
     * Runs every task queued on the main looper, then returns events; without the idle call the
     * posted callbacks would not yet be recorded.
     */
    private List<String> delivered() {
        shadowOf(Looper.getMainLooper()).idle();
        return events;
    }

    /**
     * Sets the active network the kit reads at login; a negative type sets no active network at
     * all.
     */
    private void network(int type, int subtype) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void initReportsHostInfoAndUnInitStopsTheEngine() {
        // ZegoAVKitTest expects these four values joined with underscores in this order, with the
        // comma in Maker,Inc turned into a dot: Maker.Inc_M1_15_hw.
        ShadowBuild.setManufacturer("Maker,Inc");
        ShadowBuild.setModel("M1");
        ShadowBuild.setVersionRelease("15");
        ShadowBuild.setHardware("hw");
        assertTrue(kit.init(7, new byte[] {1}, app));
        assertTrue(engine.initialized);
        assertEquals(7, engine.appId);
        assertEquals("Maker.Inc_M1_15_hw", engine.hostOSInfo);
        assertTrue(kit.unInit());
        assertFalse(engine.initialized);
    }

    @Test
    public void setLogLevelCreatesTheDirAndFallsBack() {
        File dir = new File(app.getCacheDir(), "logs/a");
        // A missing directory is created and its path passed through; LOG_LEVEL_DEBUG reaches the
        // engine as 4.
        kit.setLogLevel(app, ZegoAVKit.LOG_LEVEL_DEBUG, dir.getPath());
        assertTrue(dir.isDirectory());
        assertEquals(dir.toString(), engine.logDir);
        assertEquals(4, engine.logLevel);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With an empty path and mounted external storage, logs go to the app's external files
        // dir, and level 5 falls back to 3.
        kit.setLogLevel(app, 5, "");
        assertEquals(app.getExternalFilesDir("").getAbsolutePath(), engine.logDir);
        assertEquals(3, engine.logLevel);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // With a null path and no external storage the internal files dir is used; -1 also falls
        // back to level 3.
        kit.setLogLevel(app, -1, null);
        assertEquals(app.getFilesDir().getAbsolutePath(), engine.logDir);
        assertEquals(3, engine.logLevel);
    }

    @Test
    public void loginReachesTheCallbackOnTheMainThreadWithTheNetType() {
        network(ConnectivityManager.TYPE_WIFI, 0);
        loggedIn();
        // Wi-Fi reaches the engine as netType 2.
        assertEquals(2, engine.netType);
        assertEquals("c1", engine.channel);
        assertEquals("u1", engine.userId);
        assertEquals("Ann", engine.userName);
        // Nothing recorded yet: the login callback is queued on the main looper, not called
        // inline.
        assertTrue(events.isEmpty());
        assertEquals("[login c1 true main]", delivered().toString());
        assertTrue(kit.logoutChannel());
        assertNull(engine.channel);
        // The second login's task is queued, then the callback is cleared; when the task runs it
        // finds no listener, so only the first login event exists.
        kit.loginChannel(new ZegoUser("u1", "Ann"), "c1");
        kit.setZegoLiveCallback(null);
        assertEquals("cleared before the task runs", 1, delivered().size());
    }

    @Test
    public void netTypeFollowsTheMobileSubtype() {
        kit.loginChannel(new ZegoUser("u", "n"), "c");
        // Before init the login still reaches the engine, with netType 32, and the callback
        // reports failure.
        assertEquals("without init", 32, engine.netType);
        assertEquals("[login c false main]", delivered().toString());
        kit.init(1, new byte[] {1}, app);
        // Rows are connectivity type, mobile subtype and expected netType: EDGE gives 3, HSPAP 4,
        // LTE 5, while NR, Ethernet and no network (-1) all give 32.
        int[][] cases = {
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, 3},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPAP, 4},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, 5},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR, 32},
                {ConnectivityManager.TYPE_ETHERNET, 0, 32},
                {-1, 0, 32}};
        for (int[] c : cases) {
            network(c[0], c[1]);
            kit.loginChannel(new ZegoUser("u", "n"), "c");
            assertEquals(c[2], engine.netType);
        }
    }

    @Test
    public void viewsModesAndConfigReachTheEngine() {
        View view = new View(app);
        assertTrue(kit.setRemoteView(ZegoRemoteViewIndex.Second, view));
        assertTrue(kit.setRemoteViewMode(ZegoRemoteViewIndex.Second, ZegoAVKitCommon.ZegoVideoViewMode.ScaleToFill));
        assertTrue(kit.setLocalView(view));
        assertTrue(kit.setLocalViewMode(ZegoAVKitCommon.ZegoVideoViewMode.ScaleAspectFill));
        // The Second remote view lands in engine slot 1; ScaleToFill arrives as mode 2 and
        // ScaleAspectFill as 1.
        assertSame(view, engine.remoteViews.get(1));
        assertEquals(2, (int) engine.remoteViewModes.get(1));
        assertSame(view, engine.localView);
        assertEquals(1, engine.localViewMode);

        // Level VeryHigh expands to 1280x720 capture at 15 fps and 800000 bitrate.
        assertTrue(kit.setAVConfig(new ZegoAvConfig(ZegoAvConfig.Level.VeryHigh)));
        assertEquals(1280, engine.captureWidth);
        assertEquals(720, engine.captureHeight);
        assertEquals(15, engine.fps);
        assertEquals(800000, engine.bitrate);
    }

    @Test
    public void configSettersResetOutOfRangeValuesToTheDefaults() {
        ZegoAvConfig config = new ZegoAvConfig(ZegoAvConfig.Level.Low);
        // Edge values are kept as given: width 1920, height 1080, fps 0 and bitrate 1000000.
        config.setResolution(1920, 1080);
        config.setVideoFPS(0);
        config.setVideoBitrate(1000000);
        assertEquals("1920x1080 0 1000000", config.getVideoWidth() + "x" + config.getVideoHeight()
                + " " + config.getVideoFPS() + " " + config.getVideoBitrate());
        // One step past those edges the config reads 640x480 at 15 fps and 600000 bitrate.
        config.setResolution(1921, 100);
        config.setVideoFPS(31);
        config.setVideoBitrate(-1);
        assertEquals("640x480 15 600000", config.getVideoWidth() + "x" + config.getVideoHeight()
                + " " + config.getVideoFPS() + " " + config.getVideoBitrate());
    }

    @Test
    public void captureAndAudioControlsReachTheEngine() {
        // VeryLow means 320x240, which the engine echoes through onCaptureVideoSize once preview
        // starts.
        kit.setAVConfig(new ZegoAvConfig(ZegoAvConfig.Level.VeryLow));
        assertTrue(kit.startPreview());
        assertTrue(engine.previewing);
        assertEquals("[capture 320x240]", delivered().toString());
        assertTrue(kit.stopPreview());
        assertFalse(engine.previewing);
        kit.setFrontCam(true);
        // Rotate_270 reaches the engine as 270 degrees.
        kit.setCaptureRotation(ZegoAVKitCommon.ZegoCameraCaptureRotation.Rotate_270);
        kit.enableTorch(true);
        kit.enableMic(false);
        kit.enableSpeaker(false);
        kit.setBuiltInSpeakerOn(true);
        assertTrue(engine.frontCam && engine.torchEnabled && engine.builtInSpeakerOn);
        assertFalse(engine.micEnabled || engine.speakerEnabled);
        assertEquals(270, engine.captureRotation);
    }

    @Test
    public void publishAndPlayReportSuccessAndStop() {
        loggedIn();
        assertTrue(kit.startPublish("title", "s1"));
        assertEquals("title", engine.publishTitle);
        // First maps to play slot 0.
        assertTrue(kit.startPlayStream("s2", ZegoRemoteViewIndex.First));
        assertEquals(0, (int) engine.playing.get("s2"));
        assertTrue(kit.stopPlayStream("s2"));
        assertTrue(kit.stopPublish());
        // Expected order: login, publish success with the URL the shadow builds from s1, play
        // success, the video size for s2, then both normal stops in call order.
        assertEquals("[login c1 true main, publish s1 c1 " + ShadowZegoAVKitJNI.playUrl("s1")
                + ", play s2 c1, size s2 640x480, playStop StopNormally s2, publishStop StopNormally s1]",
                delivered().toString());
    }

    @Test
    public void stopStatesMapToFlags() {
        // Calls the singleton's callbacks directly, as native code would; the kit built in setUp
        // already listens, so no init is needed.
        ZegoAVKitJNI jni = ZegoAVKitJNI.getInstance();
        // Publish state 2 maps to StopUnnormally and 5 to Error; for play, 2 is StopUnnormally and
        // -1 Error.
        jni.onPublishStateUpdate(2, "s", "c", null);
        jni.onPublishStateUpdate(5, "s", "c", null);
        jni.onPlayStateUpdate(2, "s", "c");
        jni.onPlayStateUpdate(-1, "s", "c");
        assertEquals("[publishStop StopUnnormally s, publishStop Error s, playStop StopUnnormally s, playStop Error s]",
                delivered().toString());
    }

    @Test
    public void snapshotsDeliverBitmapsOfTheCaptureSize() {
        kit.setAVConfig(new ZegoAvConfig(ZegoAvConfig.Level.Low));
        // With no remote view at that index the kit refuses the snapshot.
        assertFalse("no view set", kit.takeRemoteViewSnapshot(ZegoRemoteViewIndex.Second));
        kit.setRemoteView(ZegoRemoteViewIndex.Second, new View(app));
        assertTrue(kit.takeRemoteViewSnapshot(ZegoRemoteViewIndex.Second));
        assertTrue(kit.takeLocalViewSnapshot());
        // A render snapshot for channel 0 is reported as First; channel 2, outside 0 and 1, comes
        // through with a null index.
        ZegoAVKitJNI.getInstance().onRenderSnapshot(null, 0);
        ZegoAVKitJNI.getInstance().onRenderSnapshot(null, 2);
        assertEquals("[remote Second, local, remote First, remote null]", delivered().toString());
        // The shadow's bitmaps take the Low capture size, 352x288: index 0 is the Second remote
        // shot, index 1 the local one.
        assertEquals(352, bitmaps.get(0).getWidth());
        assertEquals(288, bitmaps.get(1).getHeight());
    }

    @Test
    public void effectsAndServiceCallsReachTheEngine() {
        assertTrue(kit.enableBeautifying(ZegoAVKitCommon.ZegoBeauty.POLISH | ZegoAVKitCommon.ZegoBeauty.SKIN_WHITEN));
        assertTrue(kit.setFilter(ZegoAVKitCommon.ZegoFilter.Wine));
        kit.uploadLog();
        kit.setTestEnv(true);
        // POLISH | SKIN_WHITEN arrives as 5 and Wine as filter 7.
        assertEquals(5, engine.beauty);
        assertEquals(7, engine.filter);
        assertEquals(1, engine.logUploads);
        assertTrue(engine.testEnv);
        assertEquals("engine-stand-in-2", kit.version());
    }

    /**
     * Turns each callback into one short string so whole sequences compare with a single
     * assertEquals; bitmaps go to their own list.
     */
    private class Recorder implements ZegoLiveCallback {
        private void add(String event) {
            // Tags any callback run off the main looper, so an expected string without off-main
            // proves main-thread delivery.
            events.add(Looper.myLooper() == Looper.getMainLooper() ? event : event + " off-main");
        }

        @Override
        public void onLoginChannel(String channel, boolean isLoginSuccess) {
            // The literal main is part of every login string; a login delivered elsewhere would
            // read main off-main.
            add("login " + channel + " " + isLoginSuccess + " main");
        }

        @Override
        public void onPublishSucc(String streamID, String channel, String playUrl) {
            add("publish " + streamID + " " + channel + " " + playUrl);
        }

        @Override
        public void onPublishStop(ZegoStreamStopFlag reason, String streamID, String channel) {
            add("publishStop " + reason + " " + streamID);
        }

        @Override
        public void onPlaySucc(String streamID, String channel) {
            add("play " + streamID + " " + channel);
        }

        @Override
        public void onPlayStop(ZegoStreamStopFlag reason, String streamID, String channel) {
            add("playStop " + reason + " " + streamID);
        }

        @Override
        public void onVideoSizeChanged(String channel, int width, int height) {
            // In publishAndPlayReportSuccessAndStop this channel parameter carries the stream ID
            // s2.
            add("size " + channel + " " + width + "x" + height);
        }

        @Override
        public void onTakeRemoteViewSnapshot(Bitmap bitmap, ZegoRemoteViewIndex index) {
            bitmaps.add(bitmap);
            add("remote " + index);
        }

        @Override
        public void onTakeLocalViewSnapshot(Bitmap bitmap) {
            bitmaps.add(bitmap);
            add("local");
        }

        @Override
        public void onCaptureVideoSize(int width, int height) {
            add("capture " + width + "x" + height);
        }
    }
}
