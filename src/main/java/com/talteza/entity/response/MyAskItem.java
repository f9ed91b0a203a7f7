/*
 * Holds a question entry with an id, a link, an image, a title, content, an answer and createTime
 * text.
 */
package com.talteza.entity.response;

public class MyAskItem {
    public int id;
    public String mUrl;
    public String imgUrl;
    public String title;
    public String content;
    public String answer;
    public String createTime;
}
