/*
 * Drives one ZegoAVKit through a chain in which each callback starts the next step. Login sets a
 * High config and a local view and starts preview. The reported capture size starts publishing.
 * Publish success sets view First and plays the same stream back. A video size change asks for a
 * local snapshot, and the snapshot callback logs out and uninitialises the kit. Callers run
 * start() and then poll done; the callbacks the chain does not use stay empty.
 */
package example;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.zego.zegoavkit2.AuxData;
import com.zego.zegoavkit2.ZegoAVKit;
import com.zego.zegoavkit2.ZegoAVKitCommon.ZegoRemoteViewIndex;
import com.zego.zegoavkit2.ZegoAvConfig;
import com.zego.zegoavkit2.callback.ZegoLiveCallback;
import com.zego.zegoavkit2.entity.ZegoUser;

import java.util.HashMap;

/**
 * The AV kit (part 006): init, login to a channel, a config, preview, publish, play a stream into
 * view 0, a local snapshot, logout and unInit. Each step follows the callback before it.
 */
public class AVKitExample implements ZegoLiveCallback {
    /**
     * The same stream is published and then played, so the example plays back its own stream.
     */
    private static final String STREAM = "example-stream";

    private final Context context;
    private final ZegoAVKit kit = new ZegoAVKit();
    /**
     * Set only in onTakeLocalViewSnapshot.
     */
    public boolean done;

    public AVKitExample(Context context) {
        this.context = context;
    }

    private static void print(String line) {
        System.out.println("[av kit] " + line);
    }

    public void start() {
        kit.setZegoLiveCallback(this);
        // The result of init is only printed; login is requested whatever init returned.
        print("init: " + kit.init(1, new byte[] {1, 2, 3, 4}, context) + ", engine " + kit.version());
        kit.loginChannel(new ZegoUser("u1", "Ann"), "example-channel");
    }

    @Override
    public void onLoginChannel(String channel, int error) {
        print("logged into " + channel + ": " + error);
        kit.setAVConfig(new ZegoAvConfig(ZegoAvConfig.Level.High));
        kit.setLocalView(new View(context));
        kit.startPreview();
    }

    @Override
    public void onCaptureVideoSize(int width, int height) {
        print("preview captures " + width + "x" + height);
        kit.startPublish("example", STREAM);
    }

    @Override
    public void onPublishSucc(String stream, String channel, HashMap<String, Object> info) {
        // rtmpList is a String array, and its first entry is printed.
        print("publishing " + stream + ", played from " + ((String[]) info.get("rtmpList"))[0]);
        kit.setRemoteView(ZegoRemoteViewIndex.First, new View(context));
        kit.startPlayStream(STREAM, ZegoRemoteViewIndex.First);
    }

    @Override
    public void onPlaySucc(String stream, String channel) {
        print("playing " + stream + " in view 0");
    }

    @Override
    public void onVideoSizeChanged(String stream, int width, int height) {
        print(stream + " plays at " + width + "x" + height);
        // Each size change requests another snapshot.
        kit.takeLocalViewSnapshot();
    }

    @Override
    public void onTakeLocalViewSnapshot(Bitmap image) {
        print("local snapshot " + image.getWidth() + "x" + image.getHeight());
        // Logout comes before unInit, and done is set only after both.
        kit.logoutChannel();
        kit.unInit();
        done = true;
        print("logged out, done");
    }

    @Override
    public void onPublishStop(int error, String stream, String channel) {
    }

    @Override
    public void onMixStreamConfigUpdate(int error, String mixStream, HashMap<String, Object> info) {
    }

    @Override
    public void onPlayStop(int error, String stream, String channel) {
    }

    @Override
    public void onTakeRemoteViewSnapshot(Bitmap image, ZegoRemoteViewIndex viewIndex) {
    }

    @Override
    public void onPlayQualityUpdate(String stream, int quality, double videoFPS, double videoBitrate) {
    }

    @Override
    public void onPublishQulityUpdate(String stream, int quality, double videoFPS, double videoBitrate) {
    }

    @Override
    public AuxData onAuxCallback(int dataLength) {
        return null;
    }
}
