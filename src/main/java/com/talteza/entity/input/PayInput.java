/*
 * Payment request carrying code, orderId and temOrderNo as strings.
 */
package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

public class PayInput extends BaseInput {

    /**
     * orderId : 1
     * temOrderNo : 1
     */

    public String code;
    public String orderId;
    public String temOrderNo;
}
