package com.talteza.entity.input;

public class GetHouseTypeInput {
    public static final int DEFAULT = 0;
    public static final int HOUSE_ABOUT = 1;

    /**
     * isFang takes DEFAULT (0) or HOUSE_ABOUT (1); 0 is also the unset value.
     */
    public int isFang; //0 默认 retRole 根据用户身份 returnHouseType 一些外层需要特殊判断处理的默认returnHouseType
}
