/*
 * Plain holder for contact, verification code, company details, image URL lists and two session
 * key strings. No field is checked or filled here.
 */
package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

import java.util.List;

public class PublishBrandStepThreeInput extends BaseInput{

    public String sessionOneKey;
    public String sessionTwoKey;
    public String mobile;
    public String verCode;
    public String userName;
    public String companyName;
    public String companyCode;
    public List<String> qualityUrl;//商标注册证图片
    public List<String> image;//营业执照图片
    public List<String> area;//经营区域
}
