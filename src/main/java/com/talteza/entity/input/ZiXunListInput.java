package com.talteza.entity.input;

/**
 * cateId 0 is a real category (hot), so an unset field selects it.
 */
public class ZiXunListInput {
    public int page;
    public int cateId;//: 0 (热门):   1 (招商资讯)   2 (行业动态)   3 (黑名单信息)   4(存储热点)
}
