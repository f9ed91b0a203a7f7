/*
 * Holds one ad's title, image URL, mUrl and taString; toString wraps each value in single quotes,
 * so a null field prints as 'null', for example title "A" gives AdItem{title='A', imgUrl='null',
 * ...}.
 */
package com.talteza.entity.response;

public class AdItem {
    public String title;
    public String imgUrl;
    public String mUrl;
    public String taString;

    @Override
    public String toString() {
        return "AdItem{" +
                "title='" + title + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", mUrl='" + mUrl + '\'' +
                ", taString='" + taString + '\'' +
                '}';
    }
}
