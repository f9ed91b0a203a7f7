package com.talteza.entity.input;

/**
 * 加盟列表
 *
 */
public class JoinListInput {


    /**
     * sort : 1
     * priceMax : 31
     * cateId : 3
     * keyword :
     * page : 3
     * priceMin : 22
     * price : 1
     */

    public int sort;
    /**
     * Price bounds are doubles while sort, price and cateId are int codes.
     */
    public double priceMax;
    public int cateId;
    public String keyword;
    public int page;
    public double priceMin;
    public int price;
}
