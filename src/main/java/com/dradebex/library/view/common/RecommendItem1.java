/*
 * A house-list card with a picture, name, attribute line, price, optional label tag and two
 * optional captions, filled from a HouseListItem through the IHouseListItem contract. The one- and
 * two-argument constructors chain to the three-argument one, so the layout is inflated exactly
 * once. setData can be called again on the same card, and each optional part gets its visibility
 * set on both branches, so a reused card does not keep a tag or captions from an earlier item. A
 * click anywhere on the card goes to the listener passed to setItemOnclickListener.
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
import com.dradebex.library.business.StringConstant;
import com.dradebex.library.entity.common.HouseListItem;
import com.dradebex.library.interf.IHouseListItem;

public class RecommendItem1 extends RelativeLayout implements IHouseListItem {
    private Context mContext;

    ImageView mPicIv;
    TextView mNameTv;
    TextView mInfoTv;
    TextView mPriceTv;
    TextView mTagTv;
    TextView mInfoTitleTv;
    TextView mPriceTitleTv;

    public RecommendItem1(Context context) {
        this(context,null);
    }

    public RecommendItem1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * mContext keeps the constructor's context for string lookups and image loading in setData.
     */
    public RecommendItem1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        this.inflate(mContext, R.layout.view_item_recommend1,this);
        mPicIv = (ImageView) findViewById(R.id.iv_pic);
        mNameTv = (TextView) findViewById(R.id.tv_name);
        mInfoTv = (TextView) findViewById(R.id.tv_info);
        mPriceTv = (TextView) findViewById(R.id.tv_price);
        mTagTv = (TextView) findViewById(R.id.tv_item_check_status);
        mInfoTitleTv = (TextView) findViewById(R.id.tv_info_title);
        mPriceTitleTv = (TextView) findViewById(R.id.tv_price_title);
    }

    @Override
    public void setData(HouseListItem item) {
        if (item == null) {
            return;
        }
        mNameTv.setText(item.title);
        mInfoTv.setText(item.houseAttr);
        mPriceTv.setText(item.price);
        // Without a label the tag is hidden rather than cleared, so its old text stays but is not
        // shown.
        if(item.label!= null){
            mTagTv.setText(item.label.title);
            mTagTv.setVisibility(View.VISIBLE);
        }else {
            mTagTv.setVisibility(View.GONE);
        }

        // these house types show area and rent captions
        if(item.houseType == StringConstant.HouseType.STORAGE || item.houseType == StringConstant.HouseType.STORAGE_SALE){
            mInfoTitleTv.setVisibility(View.VISIBLE);
            mPriceTitleTv.setVisibility(View.VISIBLE);
            mInfoTitleTv.setText(mContext.getString(R.string.str_area2));
            mPriceTitleTv.setText(mContext.getString(R.string.str_rent));
        }else {
            mInfoTitleTv.setVisibility(View.GONE);
            mPriceTitleTv.setVisibility(View.GONE);
        }

        // LibImage loads item.img into the picture and gets pic_error_224_146 as its fallback
        // drawable.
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
