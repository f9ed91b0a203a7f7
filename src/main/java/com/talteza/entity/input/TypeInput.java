package com.talteza.entity.input;

/**
 * type 1 to 5 picks the list kind. The default 0 is not among them.
 */
public class TypeInput {


    /**
     * 包含搜索列表和地图列表
     * 1=求租房源列表,
     * 2=求租地图列表,
     * 3=求租找铺列表,
     * 4=品牌加盟列表,
     * 5=问答版块列表
     */
    public int    type;

}
