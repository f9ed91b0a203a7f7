/*
 * Paged keyword search request. page defaults to 0.
 */
package com.ellazo.agent.entity.input;

import com.dradebex.library.entity.common.BaseInput;

public class OrderManagerInput extends BaseInput {

    public String keyword;

    public int page;

}
