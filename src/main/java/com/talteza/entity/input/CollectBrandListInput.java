/*
 * Paged request: a page number on top of the base input fields.
 */
package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

public class CollectBrandListInput extends BaseInput {

    /**
     * page : 1
     */

    public int page;
}
