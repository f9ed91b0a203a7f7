/*
 * Favourite toggle for one item: isFav chooses the action, id picks the item.
 */
package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

/**
 * 商铺、商贸、品牌
 * 收藏
 *
 */
public class ProjectFavorInput extends BaseInput {

    /**
     * isFav : 1收藏，0取消收藏
     */

    public int isFav;
    public int id;

}
