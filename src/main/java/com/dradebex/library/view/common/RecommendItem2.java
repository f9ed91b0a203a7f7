/*
 * A smaller house-list card with only a picture, name, price and optional label tag, filled from a
 * HouseListItem through IHouseListItem. The constructors chain to the three-argument one, which
 * inflates view_item_recommend2 once and caches the child views. setData can refill the same card,
 * and the tag's visibility is set on both branches so a reused card never shows a stale label.
 */
package com.dradebex.library.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.R;
import com.dradebex.library.entity.common.HouseListItem;
import com.dradebex.library.interf.IHouseListItem;

public class RecommendItem2 extends RelativeLayout implements IHouseListItem {
    private Context mContext;

    ImageView mPicIv;
    TextView mNameTv;
    TextView mPriceTv;
    TextView mTagTv;
    TextView mPriceTitleTv;

    public RecommendItem2(Context context) {
        this(context,null);
    }

    public RecommendItem2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendItem2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        this.inflate(mContext, R.layout.view_item_recommend2,this);
        mPicIv = (ImageView) findViewById(R.id.iv_pic);
        mNameTv = (TextView) findViewById(R.id.tv_name);
        mPriceTv = (TextView) findViewById(R.id.tv_price);
        mTagTv = (TextView) findViewById(R.id.tv_item_check_status);
        mPriceTitleTv = (TextView) findViewById(R.id.tv_price_title);
    }

    @Override
    public void setData(HouseListItem item) {
        // A null item leaves the card showing its previous data.
        if (item == null) {
            return;
        }
        mNameTv.setText(item.title);
        mPriceTv.setText(item.price);
        if(item.label!= null){
            mTagTv.setText(item.label.title);
            mTagTv.setVisibility(View.VISIBLE);
        }else {
            mTagTv.setVisibility(View.GONE);
        }
        // The image is loaded last, with pic_error_224_146 passed as the fallback drawable.
        LibImage.getInstance().load(mContext, mPicIv, item.img, R.drawable.pic_error_224_146);
    }

    @Override
    public void setItemOnclickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    @Override
    public void setDividerVisible(int visible) {

    }

}
