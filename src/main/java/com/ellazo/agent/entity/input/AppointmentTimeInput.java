/*
 * Request pairing a seeId with an orderTime string.
 */
package com.ellazo.agent.entity.input;

import com.dradebex.library.entity.common.BaseInput;

public class AppointmentTimeInput extends BaseInput {

    public int seeId;

    public String orderTime;
}
