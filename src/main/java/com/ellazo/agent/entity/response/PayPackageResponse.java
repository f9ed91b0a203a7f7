/*
 * Holds payment screen data: a protocol, hint text and color, an agent id, a title, a reId and a
 * list of PayPackageItem options.
 */
package com.ellazo.agent.entity.response;

import java.util.List;

public class PayPackageResponse {
    /**
     * hintText :
     * hintColor :
     * agentId : 63270
     * reId : 0
     * packageList : [{"cost_price":"29","price":"19","id":1,"desc":"1个月"},{"cost_price":"116","price":"109","id":2,"desc":"半年"},{"cost_price":"179","price":"169","id":3,"desc":"1年"}]
     */

    public String payProtocol;
    public String hintText;
    public String hintColor;
    public int agentId;
    public String title;
    public int reId;


    /**
     * In the sample, each entry's price is below its cost_price, for example 19 against 29 for id
     * 1.
     */
    public List<PayPackageItem> packageList;

}
