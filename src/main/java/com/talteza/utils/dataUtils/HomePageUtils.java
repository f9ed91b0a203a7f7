/*
 * Builds the two tabs for the home page's top bar, adds them to the given layout, and returns them
 * in display order. Each tab carries one of the business-type constants as its tag, so callers can
 * read the tag to find which type a tab stands for.
 */
package com.talteza.utils.dataUtils;

import android.content.Context;
import android.widget.LinearLayout;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.talteza.ui.R;
import com.talteza.view.house.v2.DownLineView;

import java.util.ArrayList;
import java.util.List;

public class HomePageUtils {

    //商业类型
    public static final int SHANGYE_ZONGHETI=1;             // 综合体
    public static final int SHANGYE_SHEQU=2;                // 社区
    public static final int SHANGYE_JIEQU=3;                // 街区
    public static final int SHANGYE_GEPU=4;                 // 个人商铺
    public static final int SHANGQUAN_SHANGYE=5;            // 商圈商业


    public HomePageUtils(){

    }

    /**
     * The first loop creates both views and sets their shared styling. The second loop sets title,
     * tag and checked state by index: index 0 is checked and tagged SHANGYE_GEPU, and index 1 is
     * tagged SHANGQUAN_SHANGYE.
     */
    public List<DownLineView> getDownLineList(Context context, LinearLayout layoutTop) {
        List<DownLineView> mTopViewList = new ArrayList<>();

        for (int i = 0; i < 2; i++) {
            DownLineView groundView = getMainTitleView(context, 0, "");
            mTopViewList.add(groundView);
            groundView.setDownLineDrawable(R.drawable.home_smail);
            groundView.setTitleColor(R.color.color_FF7500, R.color.color_4a4a4a);
            // A size of 15 replaces the 17 set in getMainTitleView.
            groundView.setTitleSize(15);
        }

        for (int i = 0; i < 2; i++) {
            DownLineView downLineView = mTopViewList.get(i);
            switch (i) {
                case 0:
                    downLineView.setChecked(true);
                    downLineView.setTitle("个人商铺");
                    downLineView.setTag(SHANGYE_GEPU);
                    break;
                case 1:
                    downLineView.setTitle("商圈商业");
                    downLineView.setTag(SHANGQUAN_SHANGYE);
                    break;
            }
            downLineView.getTextWidth();


            layoutTop.addView(downLineView);
        }
        // This padding replaces the 30dp left and 5dp right set in getMainTitleView: the first tab
        // keeps only 20dp on its right, and the second has no padding.
        int padding= LibDensityUtils.dp2px(20);
        for(int i=0;i<mTopViewList.size();i++){
            DownLineView downLineView=mTopViewList.get(i);
            if(i==0){
                downLineView.setViewPadding(0,0,padding,0);
            }else{
                downLineView.setViewPadding(0,0,0,0);
            }

        }
        return mTopViewList;
    }


    /**
     * type is passed to setPosition; the chained setters return the view itself, so the result can
     * be padded and returned directly.
     */
    private DownLineView getMainTitleView(Context context, int type, String str) {
        int pleftPadding = LibDensityUtils.dp2px(30);
        int rightPadding = LibDensityUtils.dp2px(5);
        DownLineView groundView = new DownLineView(context)
                .setPosition(type)
                .setTitle(str)
                .setTitleSize(17);
        groundView.setViewPadding(pleftPadding, 0, rightPadding, 0);
        return groundView;
    }
}
