/*
 * Holds one video setup (width, height, frame rate and bitrate), which ZegoAVKit.setAVConfig reads
 * through the getters and sends to native code. Values start from defaults of 640x480, 15 fps and
 * 600000 bps. They can also come from a preset Level that picks resolution and bitrate from
 * parallel tables. Finally, setters can change them, and each setter replaces an out-of-range
 * value with its default rather than clamping it to the nearest bound.
 */
package com.zego.zegoavkit2;

public class ZegoAvConfig {
    public static final int MIN_VIDEO_WIDTH = 0;
    public static final int MAX_VIDEO_WIDTH = 1920;

    public static final int MIN_VIDEO_HEIGHT = 0;
    public static final int MAX_VIDEO_HEIGHT = 1080;

    public static final int MIN_VIDEO_FPS = 0;
    public static final int MAX_VIDEO_FPS = 30;

    public static final int MIN_VIDEO_BITRATE = 0;
    public static final int MAX_VIDEO_BITRATE = 1000000;

    public static final int DEFAULT_VIDEO_WIDTH = 640;
    public static final int DEFAULT_VIDEO_HEIGHT = 480;
    public static final int DEFAULT_FPS = 15;
    public static final int DEFAULT_BITRATE = 600000;

    // 档位数量
    public static final int LEVEL_COUNT = 6;
    // 每个档位的分辨率
    public static final int[][] VIDEO_RESOLUTIONS = new int[][] {
            {320, 240}, {352, 288}, {640, 480}, {640, 480}, {1280, 720}, {1920, 1080}
    };
    // 每个档位的帧率
    public static final int[] VIDEO_FPSS = new int[] {
            5, 10, 15, 20, 25, 30
    };
    // 每个档位的码率
    public static final int[] VIDEO_BITRATES = new int[] {
            250000, 300000, 480000, 600000, 800000, 1000000
    };

    // 最低 -> 最高
    public enum Level {
        /**
         * Each code is used directly as a row index into the tables, so Level codes 0 to 4 reach
         * the first five rows.
         */
        VeryLow(0),
        Low(1),
        Generic(2),
        High(3),
        VeryHigh(4);

        Level(int code) {
            this.code = code;
        }

        public int code;
    }

    /** 视频宽高 */
    private int mVideoWidth;
    private int mVideoHeight;
    /** 视频帧率 */
    private int mVideoFPS;
    /** 视频码率 */
    private int mVideoBitrate;

    public ZegoAvConfig() {
        mVideoWidth = DEFAULT_VIDEO_WIDTH;
        mVideoHeight = DEFAULT_VIDEO_HEIGHT;
        mVideoFPS = DEFAULT_FPS;
        mVideoBitrate = DEFAULT_BITRATE;
    }

    /**
     * For example, High (code 3) gives 640x480 at 600000 bps. The frame rate is always DEFAULT_FPS
     * (15) whatever the level.
     */
    public ZegoAvConfig(Level level) {
        mVideoWidth = VIDEO_RESOLUTIONS[level.code][0];
        mVideoHeight = VIDEO_RESOLUTIONS[level.code][1];
        mVideoFPS = DEFAULT_FPS;
        mVideoBitrate = VIDEO_BITRATES[level.code];
    }


    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    /**
     * The config holds one resolution: it is both encoded and captured.
     */
    public int getVideoEncodeResolutionWidth() {
        return mVideoWidth;
    }

    public int getVideoEncodeResolutionHeight() {
        return mVideoHeight;
    }

    public int getVideoCaptureResolutionWidth() {
        return mVideoWidth;
    }

    public int getVideoCaptureResolutionHeight() {
        return mVideoHeight;
    }

    /**
     * 设置分辨率
     * @param width 宽
     * @param height 高
     */
    public void setResolution(int width, int height) {
        // The bounds are inclusive, so 0 and 1920 are accepted. If either dimension is out of
        // range, both are reset: setResolution(2000, 720) yields 640x480, not 1920x720.
        if (width < MIN_VIDEO_WIDTH ||
                width > MAX_VIDEO_WIDTH ||
                height < MIN_VIDEO_HEIGHT ||
                height > MAX_VIDEO_HEIGHT) {
            mVideoWidth = DEFAULT_VIDEO_WIDTH;
            mVideoHeight = DEFAULT_VIDEO_HEIGHT;
        } else {
            mVideoWidth = width;
            mVideoHeight = height;
        }
    }

    /**
     * 设置视频帧率
     * @param videoFPS 帧率
     */
    public void setVideoFPS(int videoFPS) {
        // For example, 60 becomes 15, while 0 is kept because the lower bound is inclusive.
        if (videoFPS < MIN_VIDEO_FPS || videoFPS > MAX_VIDEO_FPS) {
            mVideoFPS = DEFAULT_FPS;
        } else {
            mVideoFPS = videoFPS;
        }
    }

    /**
     * 设置视频码率
     * @param videoBitrate 码率
     */
    public void setVideoBitrate(int videoBitrate) {
        // For example, 2000000 becomes 600000, and 1000000 is kept because the upper bound is
        // inclusive.
        if (videoBitrate < MIN_VIDEO_BITRATE || videoBitrate > MAX_VIDEO_BITRATE) {
            mVideoBitrate = DEFAULT_BITRATE;
        } else {
            mVideoBitrate = videoBitrate;
        }
    }

    public int getVideoFPS() {
        return mVideoFPS;
    }


    public int getVideoBitrate() {
        return mVideoBitrate;
    }
}
