/*
 * Favorite toggle request made of session, house type, target id and isFav, which takes FAVOR (1)
 * or CANCEL_FAVOR (0).
 */
package com.talteza.entity.input;

public class SetFavorInput {

    /**
     * 1 收藏
     */
    public static final int FAVOR = 1;
    /**
     * 0 取消收藏
     */
    public static final int CANCEL_FAVOR = 0;

    public String sessionId;
    public int houseType;
    public int id;
    /**
     * 	0 取消收藏    1 收藏
     */
    public int isFav;
}
