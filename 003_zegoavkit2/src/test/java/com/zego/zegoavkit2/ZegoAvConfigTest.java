/*
 * Checks ZegoAvConfig's defaults and setter bounds: a new config reads 640x480 at 15 fps and
 * 480000 bitrate, edge values such as 0 width, 1080 height, 30 fps and 0 bitrate are kept, and
 * values one step past them, set together, leave those defaults again.
 */
package com.zego.zegoavkit2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ZegoAvConfigTest {
    private static String of(ZegoAvConfig config) {
        return config.getVideoWidth() + "x" + config.getVideoHeight() + " " + config.getVideoFPS()
                + " " + config.getVideoBitrate();
    }

    @Test
    public void startsAtLevelTwo() {
        assertEquals("640x480 15 480000", of(new ZegoAvConfig()));
    }

    @Test
    public void keepsValuesInRangeAndResetsOthersToLevelTwo() {
        ZegoAvConfig config = new ZegoAvConfig();
        config.setResolution(0, 1080);
        config.setVideoFPS(30);
        config.setVideoBitrate(0);
        assertEquals("0x1080 30 0", of(config));
        config.setResolution(1920, 1081);
        config.setVideoFPS(-1);
        config.setVideoBitrate(1000001);
        assertEquals("640x480 15 480000", of(config));
    }
}
