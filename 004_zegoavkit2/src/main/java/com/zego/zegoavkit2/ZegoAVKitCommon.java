package com.zego.zegoavkit2;

/**
 * Each enum's code is the integer handed to the native layer, so codes must not be renumbered.
 */
public class ZegoAVKitCommon {

    // video view fill mode
    public enum ZegoVideoViewMode {
        ScaleAspectFit(0),

        ScaleAspectFill(1),

        ScaleToFill(2);

        ZegoVideoViewMode(int _code) {
            code = _code;
        }

        public int code = 0;
    }

    // video view index
    public enum ZegoRemoteViewIndex {
        // 视频窗口编号
        // App max support 2 channels playing simultaneously: 0、1
        First(0), Second(1);

        ZegoRemoteViewIndex(int _code) {
            code = _code;
        }

        public int code = -1;
    }

    // video capture rotation
    public enum ZegoCameraCaptureRotation {
        // 视频采集旋转角度

        Rotate_0(0),

        /**
         * Codes are rotation angles in degrees, passed as is to setCaptureRotation.
         */
        Rotate_90(90),

        Rotate_180(180),

        Rotate_270(270);

        ZegoCameraCaptureRotation(int _code) {
            code = _code;
        }

        public int code = -1;
    }

    // stream state
    public enum ZegoStreamUpdateFlag {
        Error(0),
        Add(1),
        Remove(2);

        ZegoStreamUpdateFlag(int _code) {
            this.code = _code;
        }

        public int code;
    }

    // stream stop state
    public enum ZegoStreamStopFlag {
        /**
         * Codes 1 and 2 correspond to native stop states 1 and 2. Any other non-zero native state
         * becomes Error, while native state 0 means success rather than Error.
         */
        Error(0),
        StopNormally(1),
        StopUnnormally(2);

        ZegoStreamStopFlag(int _code) {
            this.code = _code;
        }

        public int code;
    }

    // Filter
    public enum ZegoFilter {
        // no filter
        None(0),
        // Lomo
        Lomo(1),
        // Black White
        BlackWhite(2),
        // Old Style
        OldStyle(3),
        // Gothic
        Gothic(4),
        // Sharp Color
        SharpColor(5),
        // Fade
        Fade(6),
        // Wine
        Wine(7),
        // Lime
        Lime(8),
        // Romantic
        Romantic(9),
        // Halo
        Halo(10),
        // Blue
        Blue(11),
        // Illusion
        Illusion(12),
        // Dark
        Dark(13);

        ZegoFilter(int code) {
            this.code = code;
        }

        public int code;
    }

    // beauty
    public static class ZegoBeauty {
        /**
         * The values are distinct bits, so they can be OR-ed before calling enableBeautifying,
         * e.g. POLISH | WHITEN | SKIN_WHITEN = 7.
         */
        public final static int NONE = 0;
        //  three beauty
        public final static int POLISH = 1;
        public final static int WHITEN = 1 << 1;
        public final static int SKIN_WHITEN = 1 << 2;

        ZegoBeauty(int code) {
            this.code = code;
        }

        public int code;

    }
}
