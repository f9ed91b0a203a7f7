/*
 * Adds a question's title string to the BaseInput fields.
 */
package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

public class WenDaAskQuestionInput extends BaseInput {

    public String title;
}
