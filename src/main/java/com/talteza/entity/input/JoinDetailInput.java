package com.talteza.entity.input;

/**
 * 加盟详情
 *
 */
public class JoinDetailInput {

    /**
     * id : 1
     * page : 1
     */
    public int id;
    /**
     * page 0 asks for all pages as listed; 0 is also the unset value.
     */
    public int page;//1,2 0全部 1:1页 2:2页
}
