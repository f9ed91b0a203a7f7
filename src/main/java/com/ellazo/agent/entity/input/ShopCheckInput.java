/*
 * Paged query carrying house type, type, status and sort codes. page defaults to 0.
 */
package com.ellazo.agent.entity.input;

import com.dradebex.library.entity.common.BaseInput;

public class ShopCheckInput extends BaseInput {

    public int page;

    public int houseType;

    public int type;

    public int status;

    public int sort;

}
