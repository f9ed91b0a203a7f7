/*
 * Pairs a status image string with one HouseListItem in houseDetail.
 */
package com.talteza.entity.response;

import com.dradebex.library.entity.common.HouseListItem;

public class MyPubouseListItem {
    public String statusImg; //审核图片
    public HouseListItem houseDetail;
}
