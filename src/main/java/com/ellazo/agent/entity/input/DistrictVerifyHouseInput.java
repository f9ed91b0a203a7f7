/*
 * Request listing houses by status, relId and sort, all three given to the constructor. status
 * pairs with WAIT_VERIFY (0) or ALREADY_VERIFY (1). needLoad starts as true.
 */
package com.ellazo.agent.entity.input;

import com.dradebex.library.entity.common.BaseInput;

/**
 * "status":  0代待审核   1 已审核
 */
public class DistrictVerifyHouseInput extends BaseInput {

    public int status;
    public int relId;
    public int sort;

    public boolean needLoad = true;
    public static final int WAIT_VERIFY = 0;
    public static final int ALREADY_VERIFY = 1;

    public DistrictVerifyHouseInput(int status, int relId, int sort) {
        this.status = status;
        this.relId = relId;
        this.sort = sort;
    }
}
