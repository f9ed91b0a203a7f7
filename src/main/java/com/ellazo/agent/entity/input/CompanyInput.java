/*
 * Request carrying only a name string on top of BaseInput.
 */
package com.ellazo.agent.entity.input;

import com.dradebex.library.entity.common.BaseInput;

public class CompanyInput extends BaseInput {

    public String name;
}
