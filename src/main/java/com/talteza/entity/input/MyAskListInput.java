package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

/**
 * MyAskList 我的问答列表
 *
 */
public class MyAskListInput extends BaseInput {

    /**
     * page : 5
     */

    public int page;

}
