package com.talteza.entity.input;

/**
 * Not a BaseInput. For cateId and areaId, 0 means all, so leaving them unset applies no filter.
 */
public class XuanZhiFilterInput {

    /**
     * 大分类id:0 全部    1 餐饮    2 娱乐/休闲    3 美容/健身    4 教育    5 生活配套/超市
     */
    public int cateId;
    /**
     * 区域id:0=全城
     */
    public int areaId;
    /**
     * 街道id
     */
    public int streetId;
    /**
     * 关键词
     */
    public String keyword;
    /**
     * 1=驾校培训...接商家分类里的id
     */
    public int price;
    /**
     * 排序  0=默认排序，1=最近更新，2=浏览最多，3=收藏最多
     */
    public int sort;
    /**
     * 投资费用
     */
    public double budgetMin;
    /**
     * Budget and price come both as double ranges and as int fields (budget, rentPrice). Each
     * unset value is 0.
     */
    public double budgetMax;
    public int budget;
    public double priceMin;
    public double priceMax;
    public int rentPrice;
    public int mianji;
    public int page;
}
