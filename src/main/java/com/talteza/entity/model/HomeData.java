/*
 * Holds static, process-wide scale data: flushData(i) refills two shared lists and sets posi for
 * one of five cases, and getDistance reads zuobiao at posi. Callers must run flushData before
 * getDistance, because both lists start empty and get(posi) would then throw
 * IndexOutOfBoundsException.
 */
package com.talteza.entity.model;

import java.util.ArrayList;
import java.util.List;

public class HomeData {
    //公用数据，距离,分段
    public static List<Float> zuobiao = new ArrayList<Float>();
    public static List<Float> fenduan = new ArrayList<Float>();
    public static int posi;//地铁820 长摊50 爱情银行1000 融资签约100
    /**
     * Returns the zuobiao entry at index posi; after flushData(1) that is 3.0, the entry at index
     * 2 of 1.0 through 5.0.
     */
    public static float getDistance(){
        return zuobiao.get(posi);
    }


    /**
     * Clears both lists first so that values never pile up across calls. For any i outside 1 to 5
     * no case matches, which leaves both lists empty and posi unchanged, so a later getDistance
     * throws.
     */
    public static void flushData(int i){
        zuobiao.clear();
        fenduan.clear();

        switch (i){
            case 5://融资
                zuobiao.add(0.5f);
                zuobiao.add(1.0f);
                zuobiao.add(1.5f);
                fenduan.add(0.5f);
                fenduan.add(0.5f);
                posi = 1;
                break;
            case 1://地铁
                zuobiao.add(1.0f);
                zuobiao.add(2.0f);
                zuobiao.add(3.0f);
                zuobiao.add(4.0f);
                zuobiao.add(5.0f);
                fenduan.add(0.25f);
                fenduan.add(0.25f);
                fenduan.add(0.25f);
                fenduan.add(0.25f);
                posi = 2;
                break;
            case 2://长摊
                zuobiao.add(1f);
                zuobiao.add(1.5f);
                zuobiao.add(2.0f);
                zuobiao.add(2.5f);
                zuobiao.add(3.0f);
                fenduan.add(0.25f);
                fenduan.add(0.25f);
                fenduan.add(0.25f);
                fenduan.add(0.25f);
                posi = 2;
                break;
            case 3://爱情银行
                zuobiao.add(0.5f);
                zuobiao.add(0.75f);
                zuobiao.add(1.0f);
                fenduan.add(0.5f);
                fenduan.add(0.5f);
                posi = 1;
                break;
            case 4://签约进度
                zuobiao.add(0.1f);
                zuobiao.add(0.3f);
                zuobiao.add(0.5f);
                fenduan.add(0.5f);
                fenduan.add(0.5f);
                posi = 1;
                break;
        }
    }
}
