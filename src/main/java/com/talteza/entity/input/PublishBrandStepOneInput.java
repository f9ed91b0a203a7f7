/*
 * Holds the first step of a brand submission as public fields with no logic, on top of whatever
 * BaseInput carries. The int ids default to 0 and the lists to null until set.
 */
package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

import java.util.List;

public class PublishBrandStepOneInput extends BaseInput{

    /**
     * 品牌名称
     */
    public String title;
    /**
     * 品牌LOGO
     */
    public String logo;
    /**
     * 品牌分类
     */
    public int cateId;
    /**
     * 品牌公司
     */
    public int pid;
    /**
     * 品牌简介
     */
    public String info;
    /**
     * 品牌形象照
     */
    public List<String> file;
    /**
     * 可加盟城市
     */
    public List<Integer> settledCity;
    /**
     * 可加盟行业
     */
    public List<Integer> settledBusiness;
}
