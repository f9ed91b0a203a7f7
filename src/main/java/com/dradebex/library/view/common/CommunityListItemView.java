/*
 * A house-list row that inflates its layout and shows one HouseListItem through setData. The text
 * fields, cover image, tag views and price area are filled from the item. Each view is hidden when
 * its value is missing. The type field chooses between two price layouts. Divider visibility and
 * the click handler are set by the caller through the IHouseListItem methods.
 */
package com.dradebex.library.view.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.R;
import com.dradebex.library.entity.common.HouseListItem;
import com.dradebex.library.interf.IHouseListItem;

/**
 * 房屋列表内容view
 */
public class CommunityListItemView extends RelativeLayout implements IHouseListItem {
    /**
     * 房源封面图
     */
    public ImageView mPicIv;

    /**
     * 标签
     */
    TextView mTagTv;

    /**
     * 标题
     */
    TextView mTiTleTv;

    /**
     * 信息1
     */
    TextView mInfoTv1;
    /**
     * 信息2
     */
    TextView mInfoTv2;

    /**
     * 价格
     */
    TextView mPriceTv;
    /**
     * 价格单位
     */
    TextView mPriceUnit;

    /**
     * 分割线
     */
    View mDivider;


    /**
     * 数据源
     */
    private HouseListItem mHouseItem;

    private Context mContext;

    ImageView yichuzuIv;

    private ImageView mTagIv;
    /**
     * The value 1 selects the n_price/n_price_unit display; any other value, including the default
     * 0, selects the plain price display.
     */
    int type;

    public CommunityListItemView(Context context) {
        this(context, null);
    }

    /**
     * Type is set after the chained constructor has already run init. That is fine because type is
     * read only in setData.
     */
    public CommunityListItemView(Context context, int type) {
        this(context, null);
        this.type = type;
    }

    public CommunityListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommunityListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.view_item_community, this);
        mPicIv = (ImageView) findViewById(R.id.iv_house_pic);
        mTagIv = (ImageView) findViewById(R.id.iv_tag);
        mTiTleTv = (TextView) findViewById(R.id.tv_title);
        mInfoTv1 = (TextView) findViewById(R.id.tv_info1);
        mInfoTv2 = (TextView) findViewById(R.id.tv_info2);
        mPriceTv = (TextView) findViewById(R.id.tv_price);
        mPriceUnit = (TextView) findViewById(R.id.tv_price_unit);
        mTagTv = (TextView) findViewById(R.id.tv_item_check_status);
        mDivider = findViewById(R.id.divider);

        yichuzuIv = (ImageView) findViewById(R.id.yichuzuIv);
    }


    @Override
    public void setData(HouseListItem houseItem) {
        // A null item leaves the previous content in place, which matters when views are reused.
        if (houseItem == null) {
            return;
        }
        mHouseItem = houseItem;

        // An is_rent of 0 hides yichuzuIv; any other value shows it.
        if (mHouseItem.is_rent == 0) {
            yichuzuIv.setVisibility(GONE);
        } else {
            yichuzuIv.setVisibility(VISIBLE);
        }

        // 封面
        LibImage.getInstance().load(mContext, mPicIv, mHouseItem.img, R.drawable.pic_error_224_146);
        // 标题
        mTiTleTv.setText(mHouseItem.title);
        // 第一行信息
        mInfoTv1.setText(mHouseItem.descStr);
        // 第二行信息
        mInfoTv2.setText(mHouseItem.houseStr);

        // 价格
        if (type == 1) {
            mPriceTv.setVisibility(VISIBLE);
            mPriceUnit.setVisibility(VISIBLE);
            mPriceTv.setText(mHouseItem.n_price);
            mPriceUnit.setText(mHouseItem.n_price_unit);
        } else {
            mPriceTv.setVisibility(VISIBLE);
            mPriceUnit.setVisibility(GONE);
            mPriceTv.setText(mHouseItem.price);
            // The size is given in pixels, converted from 5sp. It is applied only in this branch,
            // so a type-1 row keeps the layout's size.
            mPriceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, LibDensityUtils.sp2px(5F));
        }

        // A null label hides the tag text. A label with an empty title still shows the view.
        if (mHouseItem.label != null) {
            mTagTv.setText(mHouseItem.label.title);
            mTagTv.setVisibility(VISIBLE);
        } else {
            mTagTv.setVisibility(GONE);
        }

        mInfoTv1.setVisibility(TextUtils.isEmpty(mHouseItem.descStr) ? GONE : VISIBLE);
        mInfoTv2.setVisibility(TextUtils.isEmpty(mHouseItem.houseStr) ? GONE : VISIBLE);

        // The image is loaded even when typeFlag is empty; the visibility set here is what hides
        // it.
        mTagIv.setVisibility(TextUtils.isEmpty(houseItem.typeFlag) ? View.GONE : View.VISIBLE);
        LibImage.getInstance().load(mContext, mTagIv, houseItem.typeFlag);
    }

    @Override
    public void setDividerVisible(int show) {
        mDivider.setVisibility(show);
    }

    @Override
    public void setItemOnclickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

}
