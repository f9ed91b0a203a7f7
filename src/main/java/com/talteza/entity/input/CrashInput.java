package com.talteza.entity.input;

/**
 * Crash CrashInput
 *
 */
public class CrashInput {
    /**
     * Values for errorType: 0 for an ordinary error, 1 for a serious one.
     */
    public static int ERROR_NORMAL = 0;
    public static int ERROR_SERIOUS = 1;

    /**
     * content : 内容
     * device : 手机型号
     * errorType : 错误类型1：严重错误自动广播 0：普通错误
     */

    public String content;
    public String device;
    public int errorType;
}
