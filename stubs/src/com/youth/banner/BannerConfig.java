// Stand-in for youth Banner (com.youth.banner): the style and gravity codes that Banner's callers pass.
package com.youth.banner;

public class BannerConfig {
    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;
    public static final int NUM_INDICATOR = 2;
    public static final int LEFT = 5;
    public static final int RIGHT = 7;
}
