/*
 * A clickable footer for one house-type section of the home page. Callers first pass the house
 * type through setClickListener, which only stores it. On a click, the stored type chooses a
 * click-type label for a tracking event, the event is sent, and then the filter page opens for
 * that same type.
 */
package com.talteza.view.homepage.bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.dradebex.library.business.StringConstant;
import com.talteza.ui.R;
import com.talteza.utils.JumpUtils;
import com.talteza.utils.taUtils.TaClickUtils;

import java.util.Map;

public class HomePageBottomView extends RelativeLayout {
    /**
     * Kept so the click handler can send the tracking event and read string resources.
     */
    private Context mContext;
    /**
     * Stays 0 until setClickListener is called, and is read only when a click happens.
     */
    private int mHouseType;

    public void setClickListener(int houseType) {
        this.mHouseType = houseType;
    }

    public HomePageBottomView(Context context) {
        super(context);
        init(context);
    }

    public HomePageBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomePageBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.view_bottom_line, this);
        // mClickListener is already assigned here because field initializers run after super()
        // returns and before init() is called.
        setOnClickListener(mClickListener);
    }

    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Map<String, String> taMap = TaClickUtils.getClearTaMap();
            // A type with no matching case still sends the event and opens the page, but the map
            // then has no click-type entry.
            switch (mHouseType) {
                case StringConstant.HouseType.HOUSE_SALE:
                    taMap.put("点击类型", "mid二手房查看更多点击");
                    break;
                case StringConstant.HouseType.HOUSE:
                    taMap.put("点击类型", "mid租房查看更多点击");
                    break;
                case StringConstant.HouseType.OFFICE:
                    taMap.put("点击类型", "mid写字楼查看更多点击");
                    break;
                case StringConstant.HouseType.SHOP:
                    taMap.put("点击类型", "mid商铺查看更多点击");
                    break;
                case StringConstant.HouseType.INDUSTRIAL:
                    taMap.put("点击类型", "mid产业园查看更多点击");
                    break;
                case StringConstant.HouseType.STORAGE:
                    taMap.put("点击类型", "mid厂房仓库查看更多点击");
                    break;
                case StringConstant.HouseType.BUSINESS:
                    taMap.put("点击类型", "mid商业体查看更多点击");
                    break;
            }
            TaClickUtils.ClickTa(mContext, mContext.getString(R.string.ta_id_a9), "首页查看更多点击", taMap);

            // Navigation comes after tracking, so the event is recorded before the next page
            // opens.
            JumpUtils.JumpFilterPage(getContext(), null, mHouseType);
        }
    };
}
