/*
 * Paged request keyed by relId. page starts at 1 and pageCount at 0.
 */
package com.ellazo.agent.entity.input;

import com.dradebex.library.entity.common.BaseInput;

public class DistrictAppointmentTimeInput extends BaseInput {

    public int relId;

    public int pageCount;
    public int page = 1;
}
