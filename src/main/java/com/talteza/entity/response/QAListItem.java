/*
 * Flat record of public fields: cateId, id and isRec are ints, while counters such as thumbNum and
 * hits stay strings.
 */
package com.talteza.entity.response;

public class QAListItem {
    public int cateId;
    public int id;
    public String title;
    public String time;
    public String content;
    public String img;
    public String mUrl;
    public String hot;

    public String thumbNum;
    public String answer;
    public String editor;
    public String hits;
    public int isRec;
}
