/*
 * Shows a summary card for the building a listing belongs to: a photo, a name, a colored price
 * line and a list of label and value rows that depends on the type. Callers set the header through
 * the setTitle methods, which pass straight to the shared title view, and then call setData for
 * each item. setData queues a one-shot pre-draw step that hides and collapses the card for null
 * data or restores its size otherwise, then fills the child views. addDescs rebuilds the row list
 * through addDesc on each non-null call.
 */
package com.talteza.view.house.v2;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.business.StringConstant;
import com.talteza.entity.response.v2.OfficeBelong;
import com.talteza.ui.R;
import com.talteza.view.common.detail.DivTitleView;

public class OfficeDetailBelongView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private ImageView mPhotoIv;
    private DivTitleView mTitleView;
    private TextView mLoctionTv;
    private TextView mPriceTv;
    /**
     * Container for the label and value rows; it is cleared and refilled on each setData with
     * non-null data, so rows never pile up across calls.
     */
    private LinearLayout mDescLl;

    public OfficeDetailBelongView(Context context) {
        this(context, null);
    }

    public OfficeDetailBelongView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OfficeDetailBelongView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.view_office_detail_belong, this);
        mPhotoIv = findViewById(R.id.iv_loupan);
        mTitleView = findViewById(R.id.view_title);
        mLoctionTv = findViewById(R.id.tv_loc);
        mPriceTv = findViewById(R.id.tv_price);
        mDescLl = findViewById(R.id.ll_desc);
    }

    public OfficeDetailBelongView setTitle(String title) {
        mTitleView.setTitle(title);
        return this;
    }

    public OfficeDetailBelongView setTitle(String title, String btntxt, OnClickListener listener) {
        mTitleView.setTitle(title, btntxt, listener);
        return this;
    }

    public OfficeDetailBelongView setTitle2(String title) {
        mTitleView.setTitle2(title);
        return this;
    }

    /**
     * The size change waits for the next pre-draw. The listener removes itself after one run and
     * returns false, which cancels that frame so the next one is drawn with the new size. A
     * listener is added on each call, and each one acts on the data of its own call; type picks
     * the row set in addDescs.
     */
    public void setData(OfficeBelong realEstate, int type) {

        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                ViewGroup.LayoutParams params = getLayoutParams();
                // Null data sets GONE and a zero width and height. Non-null data restores full
                // width and content height, which undoes an earlier collapse when the view is
                // reused for a later item.
                if (realEstate == null) {
                    setVisibility(GONE);
                    params.height = 0;
                    params.width = 0;
                    setLayoutParams(params);
                } else {
                    setVisibility(VISIBLE);
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    setLayoutParams(params);
                }
                getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });

        // For null data only the visibility step above runs, so the child views keep whatever they
        // showed before.
        if (realEstate == null) return;

        LibImage.getInstance().load(mContext, mPhotoIv, realEstate.imgUrl, R.drawable.default_screen_width);
        mLoctionTv.setText(realEstate.title);

        // Builds the label, the price and the unit in that order. The label is 3 characters long,
        // so a price of "30" gets the accent color over indices 3 to 5, and the unit is colored
        // from 5 on. An empty price or unit is left out without a gap.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("均价：");
        if (!TextUtils.isEmpty(realEstate.price)) {
            int start = builder.length();
            builder.append(realEstate.price + "");
            int end = builder.length();
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_F9BE00)),
                    start,
                    end,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        if (!TextUtils.isEmpty(realEstate.priceUnit)) {
            int start = builder.length();
            builder.append(realEstate.priceUnit);
            int end = builder.length();
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)),
                    start,
                    end,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        mPriceTv.setText(builder);
        addDescs(realEstate, type);
    }

    /**
     * OFFICE and OFFICE_SALE show the address, rentalStr and hotStr rows. HOUSE and HOUSE_SALE
     * show rentalStr under a fixed on-sale label, then yearLimit and hotStr. Any other type leaves
     * the list empty.
     */
    private void addDescs(OfficeBelong belong, int type) {
        mDescLl.removeAllViews();
        switch (type) {
            case StringConstant.HouseType.OFFICE:
            case StringConstant.HouseType.OFFICE_SALE:
                addDesc(mContext.getString(R.string.str_loupan_loc), belong.address);
                addDesc(mContext.getString(R.string.str_on_rent_num), belong.rentalStr);
                addDesc(mContext.getString(R.string.str_renqi_hot_num), belong.hotStr);
                break;
            case StringConstant.HouseType.HOUSE:
            case StringConstant.HouseType.HOUSE_SALE:
                addDesc("在售房源：", belong.rentalStr);
                addDesc("产权年限：", belong.yearLimit);
                addDesc(mContext.getString(R.string.str_renqi_hot_num), belong.hotStr);
                break;
        }
    }

    /**
     * Adds one single-line row with a grey label followed by a darker value and a 10 dp top
     * margin. A row is skipped when either part is null or empty, so a card shows zero to three
     * rows.
     */
    private void addDesc(String title, String desc) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        if (TextUtils.isEmpty(desc)) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(title);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_979797)),
                0,
                builder.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        int start = builder.length();
        builder.append(desc);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_444444)),
                start,
                builder.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        TextView mDescView;
        LinearLayout.LayoutParams params;
        mDescView = new TextView(mContext);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, LibDensityUtils.dp2px(10), 0, 0);
        mDescView.setSingleLine();
        mDescView.setTextSize(14);
        mDescView.setText(builder);
        mDescView.setLayoutParams(params);
        mDescLl.addView(mDescView);
    }

    @Override
    public void onClick(View v) {

    }

}
