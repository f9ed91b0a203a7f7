/*
 * Holds three integer counters. It extends BaseInput, so it also carries whatever fields that
 * class declares.
 */
package com.ellazo.agent.entity.response;

import com.dradebex.library.entity.common.BaseInput;

/**
 * 更新待审核更新
 */

public class DistrictRefreshVerifyNumResponse extends BaseInput{

    public int unVerifyNum;
    public int reviewedNum;
    public int verifyNum;
}
