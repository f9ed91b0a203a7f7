/*
 * Request that names a type code and an id, on top of the base input fields.
 */
package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

public class GetCustomNumberInput extends BaseInput {

    /**
     * type : 1
     * id : 23
     */
//    1：发布房间后
//    2：房间编辑后
//    3：群草稿编辑后
//    4：群列表页（草稿转为正式）
    public static int TYPE1 = 1;
    public static int TYPE2 = 2;
    public static int TYPE3 = 3;
    public static int TYPE4 = 4;

    /**
     * Takes one of TYPE1 to TYPE4 (1 to 4); the default 0 matches none of them.
     */
    public int type;
    public int id;
}
