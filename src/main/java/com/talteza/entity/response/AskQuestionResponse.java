/*
 * Adds an mUrl string to what CommonResponse already carries.
 */
package com.talteza.entity.response;

import com.dradebex.library.entity.common.CommonResponse;

public class AskQuestionResponse extends CommonResponse {
    public String mUrl;
}
