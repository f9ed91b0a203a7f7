/*
 * Shop detail response: the base listing fields plus the butler, a survey report, two chart
 * payloads with aspect ratios, basic-info rows, and two title/url links. It holds only data and
 * toString methods. The two link types are non-static inner classes, so each of their instances
 * carries a reference to the enclosing response object.
 */
package com.talteza.entity.response.v2;

import java.io.Serializable;
import java.util.List;

public class ShopDetailResponseV2 extends DetailBaseResponse implements Serializable {
    public ShopButler butler; // 店铺管家

    public ShopSurveyInfo surveyInfo; // 勘察报告数据

    public String echartOne;      //招商引流
    /**
     * Width over height of the first chart; for example, 1.5 in a 720 px wide view gives a 480 px
     * tall chart. The value is 0 when absent.
     */
    public float echartOneScale;////echart1的宽高比。float类型
    public String echartTwo;      //客流申报
    /**
     * Same width-over-height ratio for the second chart, also 0 when absent.
     */
    public float echartTwoScale;////echart2的宽高比。float类型
    /**
     * A blank string counts the same as null or empty here, so a check for "no report" has to trim
     * before testing; an isEmpty test alone lets a string of only spaces through.
     */
    public String shopReport;     //商铺评估的依据。string类型。空、空格或null表示没有

    public List<ShopDetailBaseInfoItem> basicInfo;

    public AnalysisDataDTO analysisData; // 点评分析
    /**
     * Declared non-static, so it can only be created against an outer ShopDetailResponseV2
     * instance, and serializing it also serializes that outer object.
     */
    public class AnalysisDataDTO implements Serializable {
        public String title;
        public String url;

        @Override
        public String toString() {
            return "AnalysisDataDTO{" +
                    "title='" + title + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

    public InfoDataDTO infoData; // 人流分析
    /**
     * Same shape and same non-static inner-class rule as AnalysisDataDTO.
     */
    public class InfoDataDTO implements Serializable {
        public String title;
        public String url;

        @Override
        public String toString() {
            return "InfoDataDTO{" +
                    "title='" + title + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

    /**
     * The default 0 applies when the value is absent, which reads the same as an explicit 0.
     */
    public int is_rent;///预约看房是否需要抽屉，N+0（数字 0），表示需要抽屉；N+1（数字 1）表示不需要抽屉。服务端命名


    /**
     * Prints this class's own fields first, then re-lists every base field by hand instead of
     * calling super.toString, so the two lists must be kept in step. The butler prints through
     * Object's default representation, because ShopButler has no toString.
     */
    @Override
    public String toString() {
        return "ShopDetailResponseV2{" +
                "butler=" + butler +
                ", surveyInfo=" + surveyInfo +
                ", echartOne='" + echartOne + '\'' +
                ", echartOneScale=" + echartOneScale +
                ", echartTwo='" + echartTwo + '\'' +
                ", echartTwoScale=" + echartTwoScale +
                ", shopReport='" + shopReport + '\'' +
                ", basicInfo=" + basicInfo +
                ", analysisData=" + analysisData +
                ", infoData=" + infoData +
                ", is_rent=" + is_rent +
                ", success=" + success +
                ", id=" + id +
                ", houseNum='" + houseNum + '\'' +
                ", houseType=" + houseType +
                ", houseTag='" + houseTag + '\'' +
                ", title='" + title + '\'' +
                ", timeDesc='" + timeDesc + '\'' +
                ", isFollow=" + isFollow +
                ", imgList=" + imgList +
                ", imgNewList=" + imgNewList +
                ", price='" + price + '\'' +
                ", salePrice='" + salePrice + '\'' +
                ", mianji='" + mianji + '\'' +
                ", area='" + area + '\'' +
                ", lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                ", tagAttr=" + tagAttr +
                ", peitao=" + peitao +
                ", img='" + img + '\'' +
                ", shareImg='" + shareImg + '\'' +
                ", shareDesc='" + shareDesc + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", houseAttr='" + houseAttr + '\'' +
                ", telphone='" + telphone + '\'' +
                ", isBook=" + isBook +
                ", isVr=" + isVr +
                ", subway='" + subway + '\'' +
                ", transit='" + transit + '\'' +
                ", floor='" + floor + '\'' +
                ", info='" + info + '\'' +
                ", isSurvey=" + isSurvey +
                ", address='" + address + '\'' +
                ", zhuangrang='" + zhuangrang + '\'' +
                ", contact='" + contact + '\'' +
                ", isCheck=" + isCheck +
                ", imgListOrigin=" + imgListOrigin +
                '}';
    }
}
