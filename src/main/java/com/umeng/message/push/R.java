package com.umeng.message.push;

/**
 * 友盟Push通道所需要的资源文件定义类
 */
public final class R {

  private R() {
  }

  public static final class id {

    private id() {
    }

    public static final int upush_notification_banner = 0x7f08067f;
  }

  public static final class layout {

    private layout() {
    }

    public static final int upush_notification_banner_layout = 0x7f0b019e;
  }

  public static final class string {

    private string() {
    }

    public static final int app_name = 0x7f0f0025;
  }
}
