/*
 * Base input plus a single id, for requests that need only an id.
 */
package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

public class IdInput extends BaseInput {
    public int id;
}
