/*
 * Page, keyword and category id for a question list; the ints default to 0.
 */
package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

public class QAListInput extends BaseInput {

    public int page;
    public String keyword;
    public int cateId;
}
