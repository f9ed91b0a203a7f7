/*
 * Shows one payment package card. setData fills in the price, the struck-through old price and the
 * description, and keeps the item. The selected look comes from the stored item's isSelect, so
 * after isSelect changes on that object, notifyData repaints the card without rebinding its text.
 */
package com.ellazo.agent.view.personinfo.getorder;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellazo.agent.entity.response.PayPackageItem;
import com.talteza.ui.R;

/**
 * @类名: PayItemView
 * @功能描述: 服务-支付-选择支付套餐view
 */
public class PayItemView extends RelativeLayout {
    private Context mContext;
    private TextView mPriceTv;
    private TextView mOldPriceTv;
    private TextView mTipsTv;
    private ImageView mRightIv;
    /**
     * The last item passed to setData; while it is null, notifyData does nothing.
     */
    private PayPackageItem mPackageItem;

    public PayItemView(Context context) {
        this(context, null);
    }

    public PayItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.view_item_pay_list, this);
        mPriceTv = (TextView) findViewById(R.id.tv_price);
        mOldPriceTv = (TextView) findViewById(R.id.tv_old_price);
        mTipsTv = (TextView) findViewById(R.id.tv_tips);
        mRightIv = (ImageView) findViewById(R.id.iv_selected);
    }

    public void setData(PayPackageItem item) {
        // A null item is ignored, and the card keeps its previous item and text.
        if (item == null) {
            return;
        }
        mPackageItem = item;
        mPriceTv.setText(item.price);
        // cost_price is formatted into the str_old_price string resource as its argument.
        mOldPriceTv.setText(mContext.getString(R.string.str_old_price, item.cost_price));
        // add center line
        mOldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        mTipsTv.setText(item.desc);

        setChecked();
    }

    /**
     * Re-reads isSelect from the stored item; call it after changing that flag.
     */
    public void notifyData() {
        setChecked();
    }

    private void setChecked() {
        if (mPackageItem == null) {
            return;
        }
        // Selected cards get blue price and tips text, the tick icon and a blue stroke background;
        // unselected cards get grey text and a grey stroke. The old price colour is never changed.
        if (mPackageItem.isSelect) {
            mPriceTv.setTextColor(getResources().getColor(R.color.color_2685F5));
            mTipsTv.setTextColor(getResources().getColor(R.color.color_2685F5));
            mRightIv.setVisibility(View.VISIBLE);
            this.setBackground(getResources().getDrawable(R.drawable.drawable_radius_stroke_2685f5));
        } else {
            mPriceTv.setTextColor(getResources().getColor(R.color.color_4a4a4a));
            mTipsTv.setTextColor(getResources().getColor(R.color.color_9b9b9b));
            mRightIv.setVisibility(View.GONE);
            this.setBackground(getResources().getDrawable(R.drawable.drawable_radius_stroke_b9b9b9));
        }
    }
}
