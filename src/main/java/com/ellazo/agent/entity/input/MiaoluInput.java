/*
 * Request carrying only a url string on top of BaseInput.
 */
package com.ellazo.agent.entity.input;

import com.dradebex.library.entity.common.BaseInput;

public class MiaoluInput extends BaseInput {

    public String url;
}
