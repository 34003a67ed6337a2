package com.zego.zegoliveroom.entity;

/**
 * STAND-IN (stubs/zegoliveroom): part of the live-room layer, which cannot be had here. The
 * settings of external audio processing; the stand-in engine keeps its own frame format.
 */
public final class ZegoExtPrepSet {
}
