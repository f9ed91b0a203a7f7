/*
 * Paged query carrying type, house type, sort and status codes. page defaults to 0.
 */
package com.ellazo.agent.entity.input;

import com.dradebex.library.entity.common.BaseInput;

public class GetOrderCenterInput extends BaseInput {

    public int type;

    public int page;

    public int houseType;

    public int sort;

    public int status;
}
