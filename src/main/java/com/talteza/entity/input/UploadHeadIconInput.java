/*
 * Carries one avatar URL string on top of whatever BaseInput holds.
 */
package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

public class UploadHeadIconInput extends BaseInput{

  public String avatarUrl;
}
