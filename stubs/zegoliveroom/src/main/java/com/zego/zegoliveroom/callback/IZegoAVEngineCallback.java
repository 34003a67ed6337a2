package com.zego.zegoliveroom.callback;

/** STAND-IN (stubs/zegoliveroom): part of the live-room layer, which cannot be had here. */
public interface IZegoAVEngineCallback {
    /** not every implementer follows the start */
    default void onAVEngineStart() {
    }

    void onAVEngineStop();
}
