/*
 * Custom house request holding session, order id, int size, type, manage and payment selectors,
 * plus remark and mobile.
 */
package com.talteza.entity.input;

public class TailorFindHouseInput {

    public String sessionId;
    /**
     *  量身定制订单号
     */
    public String orderId;

    public int mianji;
    public int type;
    public int manage;
    public int houseType;
    public int payTypeId;

    public String remark;
    public String mobile;
}
