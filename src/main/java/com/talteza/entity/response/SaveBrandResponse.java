/*
 * Extends CommonResponse with an int brandId and a sessionKey string.
 */
package com.talteza.entity.response;

import com.dradebex.library.entity.common.CommonResponse;

public class SaveBrandResponse extends CommonResponse {
    public int brandId;
    public String sessionKey;
}
