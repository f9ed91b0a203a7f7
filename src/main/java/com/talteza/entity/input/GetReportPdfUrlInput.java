/*
 * Report id and title, sent with the base input fields.
 */
package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

/**
 * GetReportPdfUrl 获取报告pdf
 *
 */
public class GetReportPdfUrlInput extends BaseInput {

    public int id;
    public String title;

}
