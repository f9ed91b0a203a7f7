/*
 * Lists the user's published houses by three category codes and a status.
 */
package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

/**
 * 我发布的房间：入参
 *
 */
public class MyPubHouseListInput extends BaseInput {
    public int agentHouseType;//0全部，1租房，2二手房，3商铺商贸,4转租, 5求购,6求租,7优质房源
    public int houseType;//1租房，2二手房,3商铺商贸
    public int type;//（1：出租，2：转让）
    /**
     * No codes are listed for status, so 0 is sent unless a caller sets it.
     */
    public int status;
}
