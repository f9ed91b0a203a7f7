/*
 * Paged list query filtered by area, house type and list type. The int fields default to 0, which
 * is outside the houseType and type codes listed below, so callers must set them.
 */
package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

public class FavorInput extends BaseInput {

    /**
     * houseType : 1   1：租房,2：二手房,3：商家
     * type : 1     1：收藏,2：看过
     * areaId : 0
     * page : 1
     */

    public int areaId;
    public int houseType;
    public int type;
    public int page;
}
