/*
 * Paging and status fields for a shop check list; GOING (1) and DONE (2) are the status values
 * declared here.
 */
package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

public class ShopCheckInput extends BaseInput {

    public static final int GOING = 1;
    public static final int DONE = 2;

    public int houseType;
    public int type;
    public int page;
    public int status;
}
