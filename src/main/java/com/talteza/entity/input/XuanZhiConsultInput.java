/*
 * Consultation message holding contact name, mobile, verification code, content and a target id.
 */
package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

public class XuanZhiConsultInput extends BaseInput{

    public String username;
    public String mobile;
    public String verCode;
    public String content;
    public int    id;
}
