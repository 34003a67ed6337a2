package com.zego.zegoavkit2.entity;

/**
 * One input stream of a mix and the rectangle, in output pixels, where it sits in the output.
 */
public class MixStreamInfo {
    public String streamID;
    public int top;
    public int left;
    public int bottom;
    public int right;
}
