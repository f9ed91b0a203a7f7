/*
 * Name, keyword and an int search type; nothing here validates them.
 */
package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

public class SearchInput extends BaseInput {

    public String name;
    public String keyword;
    /**
     * 搜索类型
     */
    public int type;

}
