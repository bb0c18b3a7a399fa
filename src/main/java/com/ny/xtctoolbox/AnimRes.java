package com.ny.xtctoolbox;

public abstract class AnimRes {
    public static int fade_in = 2130771996;
    public static int fade_out = 2130771997;
    public static int slide_in_left = 2130772018;
    public static int slide_in_right = 2130772019;
    public static int slide_out_left = 2130772020;
    public static int slide_out_right = 2130772021;
}
