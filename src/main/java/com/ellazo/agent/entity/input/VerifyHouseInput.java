/*
 * Request carrying an id list, a pos and a status, where status pairs with HEGE (1) or NOT_HEGE
 * (0).
 */
package com.ellazo.agent.entity.input;

import com.dradebex.library.entity.common.BaseInput;

import java.util.List;

public class VerifyHouseInput extends BaseInput {

    public int pos;

    public int status;

    public List<Integer> id;


    //合格
    public static final int HEGE = 1;
    //不合格
    public static final int NOT_HEGE = 0;


}
