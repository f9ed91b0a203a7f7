/*
 * Serializable survey report for a shop: the listing number, titled image items, report text, the
 * checker's name and avatar, and a pass state.
 */
package com.talteza.entity.response.v2;

import java.io.Serializable;
import java.util.List;

public class ShopSurveyInfo implements Serializable {
    public String houseNum;
    public List<ShopSurveyItem> content;
    public String surveyText;
    public String checker;

    public String checkerLogoUrl; // 审核人的头像

    /**
     * When the value is absent, the int default 0 matches none of the listed states.
     */
    public int isPass; // 1.通过 2.未通过 3.审核中

    /**
     * Prints all fields; content items print in Object's default form, because ShopSurveyItem has
     * no toString.
     */
    @Override
    public String toString() {
        return "ShopSurveyInfo{" +
                "houseNum='" + houseNum + '\'' +
                ", content=" + content +
                ", surveyText='" + surveyText + '\'' +
                ", checker='" + checker + '\'' +
                ", checkerLogoUrl='" + checkerLogoUrl + '\'' +
                ", isPass=" + isPass +
                '}';
    }
}
