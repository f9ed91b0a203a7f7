/*
 * Estate entry: name, int id, and num and price as strings.
 */
package com.talteza.entity.response;

import java.io.Serializable;

public class CommunityItem implements Serializable {
    public String estateName;
    public int estateId;
    public String num;
    public String priceStr;
}
