/*
 * Mobile, verification code and user name, added to the BaseInput fields.
 */
package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

public class TuoDianInput extends BaseInput {
    public String mobile;
    public String verCode;
    public String username;
}
