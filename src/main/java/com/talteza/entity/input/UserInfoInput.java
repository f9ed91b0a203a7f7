/*
 * Declares nothing of its own; any field it has comes from BaseInput.
 */
package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

public class UserInfoInput extends BaseInput{
}
