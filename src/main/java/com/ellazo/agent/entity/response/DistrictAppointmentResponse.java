package com.ellazo.agent.entity.response;

import java.util.List;

/**
 * 随意逛 预约任务
 */

public class DistrictAppointmentResponse {

    /**
     * Each entry pairs a house with agent contact text and a seeId.
     */
    public List<AppointmentTimeItem> list;

    /**
     * isH5 : false
     */

    public boolean isH5;

    /**
     * 10码隐号码 按照此号码拨打
     */
    public String userPhone;
}
