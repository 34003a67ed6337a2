/*
 * Holds one video encoding setup (width, height, frame rate, bitrate) along with six-entry preset
 * tables indexed by level. Each instance starts from the GENERIC_LEVEL entries. Each setter stores
 * a value that falls within its inclusive MIN/MAX range; otherwise it resets that setting to the
 * generic-level default rather than clamping it.
 */
package com.zego.zegoavkit2;

public class ZegoAvConfig  {

    /**
     * 分辨率预设等级:等级越高，分辨率越大
     */
    public static final int LEVEL_COUNT = 6;
    /**
     * Index into the six preset tables; level 2 gives 640x480, 15 fps and 480000 bps.
     */
    public static final int GENERIC_LEVEL = 2;
    /**
     * 视频宽度
     */
    public static final int MIN_VIDEO_WIDTH = 0;
    public static final int MAX_VIDEO_WIDTH = 1920;
    /**
     * 视频高度
     */
    public static final int MIN_VIDEO_HEIGHT = 0;
    public static final int MAX_VIDEO_HEIGHT = 1080;
    /**
     * 视频分辨率数组
     */
    public static final int[][] VIDEO_RESOLUTIONS = new int[][]{
            new int[]{320, 240},
            new int[]{352, 288},
            new int[]{640, 480},
            new int[]{640, 480},
            new int[]{1280, 720},
            new int[]{1920, 1080}
    };
    /**
     * 视频帧率
     */
    public static final int MIN_VIDEO_FPS = 0;
    public static final int MAX_VIDEO_FPS = 30;
    /**
     * 视频帧率数组
     */
    public static final int[] VIDEO_FPSS = new int[]{5, 10, 15, 20, 25, 30};

    /**
     * 视频码率
     */
    public static final int MIN_VIDEO_BITRATE = 0;
    public static final int MAX_VIDEO_BITRATE = 1000000;
    /**
     * 视频码率数组
     */
    public static final int[] VIDEO_BITRATES = new int[]{250000, 300000, 480000, 600000, 800000, 1000000};

    /**
     * 默认取通用等级的配置
     */
    private int mVideoWidth = VIDEO_RESOLUTIONS[GENERIC_LEVEL][0];
    /**
     * Width and height both come from the same preset row, so the default size is 640x480.
     */
    private int mVideoHeight = VIDEO_RESOLUTIONS[GENERIC_LEVEL][1];
    private int mVideoFPS = VIDEO_FPSS[GENERIC_LEVEL];
    private int mVideoBitrate = VIDEO_BITRATES[GENERIC_LEVEL];

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public void setResolution(int videoWidth, int videoHeight) {
        // Both dimensions must pass the range check, or both are reset: setResolution(2560, 720)
        // gives 640x480, not 1920x720. Zero passes the check.
        if(videoWidth >= MIN_VIDEO_WIDTH && videoWidth <= MAX_VIDEO_WIDTH &&
               videoHeight >= MIN_VIDEO_HEIGHT && videoHeight <= MAX_VIDEO_HEIGHT) {
            this.mVideoWidth = videoWidth;
            this.mVideoHeight = videoHeight;
        }else{
            this.mVideoWidth = VIDEO_RESOLUTIONS[GENERIC_LEVEL][0];
            this.mVideoHeight = VIDEO_RESOLUTIONS[GENERIC_LEVEL][1];
        }


    }

    public int getVideoFPS() {
        return mVideoFPS;
    }

    public void setVideoFPS(int videoFPS) {
        if(videoFPS >= MIN_VIDEO_FPS && videoFPS <= MAX_VIDEO_FPS) {
            this.mVideoFPS = videoFPS;
        }else{
            // Out-of-range values fall back to the default rather than the nearest limit:
            // setVideoFPS(60) stores 15, not 30.
            this.mVideoFPS = VIDEO_FPSS[GENERIC_LEVEL];
        }
    }

    public int getVideoBitrate() {
        return mVideoBitrate;
    }

    public void setVideoBitrate(int videoBitrate) {
        if(videoBitrate >= MIN_VIDEO_BITRATE && videoBitrate <= MAX_VIDEO_BITRATE) {
            this.mVideoBitrate = videoBitrate;
        }else{
            // For example, 2000000 stores 480000, and a negative bitrate does the same.
            this.mVideoBitrate = VIDEO_BITRATES[GENERIC_LEVEL];
        }
    }
}
