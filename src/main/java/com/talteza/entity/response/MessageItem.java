package com.talteza.entity.response;

/**
 * isRead holds NOT_READ or HAD_READ; showContent starts false for every item.
 */
public class MessageItem {
    public static final int NOT_READ = 0;// 未读
    public static final int HAD_READ = 1;// 已读
    public boolean showContent = false;// 是否显示内容
    public boolean selected;// 是否选中
    public int type;// 通知类型
    public int id;// 通知ID
    public String title;// 通知标题
    public String time;// 通知时间
    public int isRead;// 通知是否已读 0未读,1已读
    public String info;// 通知内容
}
