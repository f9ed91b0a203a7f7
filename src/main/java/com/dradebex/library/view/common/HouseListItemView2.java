/*
 * Binds a HouseListItem to a row inflated from view_list_item2, which shows two name-value-unit
 * lines from itemList instead of price fields. setData sets the rented marker, photo, title, the
 * two detail lines built by buildText, the label text, a typeFlag image and up to three feature
 * tags. Each part is shown or hidden according to its data. This row has no title icon load and no
 * dot-more area; the host controls only the divider and the whole-row click.
 */
package com.dradebex.library.view.common;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibStringUtils;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.R;
import com.dradebex.library.entity.common.HouseListItem;
import com.dradebex.library.entity.common.ItemNameDesc;
import com.dradebex.library.entity.common.NewArrivalItemFont;
import com.dradebex.library.interf.IHouseListItem;

import java.util.ArrayList;
import java.util.List;

public class HouseListItemView2 extends RelativeLayout implements IHouseListItem {

	private Context mContext;
	/**
	 * Item from the latest setData call; its fields are read throughout the bind.
	 */
	private HouseListItem mHouseItem;
	private LinearLayout mFeatureLv;
	private ImageView mPicIv;
	ImageView yichuzuIv;
	private TextView mTiTleTv;
	private ImageView mTagIv;
	private TextView mTv1;
	private TextView mTv2;
	private TextView mTagTv;
	private View mDivider;


	public HouseListItemView2(Context context) {
		this(context, null);
	}

	public HouseListItemView2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HouseListItemView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	private void init() {
		// Inflates straight into this RelativeLayout and caches the children that setData fills
		// in.
		inflate(mContext, R.layout.view_list_item2, this);
		mFeatureLv = findViewById(R.id.ll_feature);

		mPicIv = findViewById(R.id.iv_house_pic);
		mTiTleTv = findViewById(R.id.tv_title);
		mTagIv = findViewById(R.id.iv_tag);
		mTv1 = findViewById(R.id.tv1);
		mTv2 = findViewById(R.id.tv2);
		mTagTv = findViewById(R.id.tv_item_check_status);
		mDivider = findViewById(R.id.divider);
		yichuzuIv = (ImageView) findViewById(R.id.yichuzuIv);

	}

	@Override
	public void setData(HouseListItem item) {

		// A null item returns early, so the row keeps whatever it showed for its previous binding.
		if (item == null) {
			return;
		}

		this.mHouseItem = item;

		// The rented marker is hidden only when is_rent is 0; any other value shows it.
		if (mHouseItem.is_rent == 0) {
			yichuzuIv.setVisibility(View.GONE);
		} else {
			yichuzuIv.setVisibility(View.VISIBLE);

		}

		LibImage.getInstance().load(mContext, mPicIv, mHouseItem.img,
				R.drawable.pic_error_224_146);

		mTiTleTv.setText(mHouseItem.title);
		// Keeps at most the first three tagAttr entries. Two entries are used as the same list;
		// five entries give entries 0 to 2 copied into a new list.
		List<NewArrivalItemFont> tagList = new ArrayList<>();
		if (!LibListUtils.isListNullorEmpty(mHouseItem.tagAttr)) {

			if (mHouseItem.tagAttr.size() < 3) {
				tagList = mHouseItem.tagAttr;
			} else {
				for (int i = 0; i < 3; i++) {
					tagList.add(mHouseItem.tagAttr.get(i));
				}
			}

		}
		// 设置标签
		mFeatureLv.removeAllViews();
		// Only the first two itemList entries are shown. A null entry hides its row, and a
		// one-entry list hides mTv2. When itemList is null or empty, both rows are hidden.
		if (!LibListUtils.isListNullorEmpty(mHouseItem.itemList)) {
			if (mHouseItem.itemList.size() >=1){
				if (mHouseItem.itemList.get(0) != null){
					mTv1.setVisibility(View.VISIBLE);
					// The text is rebuilt by buildText on every bind, so a recycled row never
					// keeps spans from its previous item.
					mTv1.setText(buildText(mHouseItem.itemList.get(0)));
				}else {
					mTv1.setVisibility(View.GONE);
				}

			}
			if (mHouseItem.itemList.size() >=2 ){
				if (mHouseItem.itemList.get(1)!= null) {
					mTv2.setVisibility(View.VISIBLE);
					mTv2.setText(buildText(mHouseItem.itemList.get(1)));
				}else {
					mTv2.setVisibility(View.GONE);
				}

			} else {
				mTv2.setVisibility(View.GONE);
			}

		} else {
			mTv1.setVisibility(View.GONE);
			mTv2.setVisibility(View.GONE);
		}


		// mTagTv shows label.title and is hidden when label is null.
		if (mHouseItem.label != null) {
			mTagTv.setText(mHouseItem.label.title);
			mTagTv.setVisibility(View.VISIBLE);
		} else {
			mTagTv.setVisibility(View.GONE);
		}

		// Visibility depends only on whether typeFlag is empty; the load is issued either way.
		mTagIv.setVisibility(TextUtils.isEmpty(item.typeFlag) ? GONE : VISIBLE);
		LibImage.getInstance().load(mContext, mTagIv, mHouseItem.typeFlag);

		if (!LibListUtils.isListNullorEmpty(tagList)) {
			// The container was emptied above, so these tag views replace any from the previous
			// binding.
			mFeatureLv.setVisibility(View.VISIBLE);
			// Unlike the other list items, these tag views are not set to a single line. A colour
			// string that does not parse with Color.parseColor leaves the default colour.
			for (NewArrivalItemFont font : tagList) {

				if (null == font) {
					continue;
				}

				// Each tag is a 12sp TextView on a rounded GradientDrawable, padded 3dp left and
				// right and 1dp top and bottom, with a 5dp right margin.
				int dp3 = LibDensityUtils.dp2px( 3f);
				int dp1 = LibDensityUtils.dp2px( 1f);
				TextView textView = new TextView(mContext);
				textView.setTextSize(12);
				Integer fontColor = LibStringUtils.parseColorOrNull(font.fontColor);
				if (null != fontColor) {
					textView.setTextColor(fontColor);
				}
				textView.setText(font.title);
				textView.setGravity(Gravity.CENTER);

				GradientDrawable myGrad = new GradientDrawable();
				myGrad.setCornerRadius(5);
				Integer bgColor = LibStringUtils.parseColorOrNull(font.backgroundColor);
				if (null != bgColor) {
					myGrad.setColor(bgColor);
				}
				textView.setBackground(myGrad);

				textView.setPadding(dp3, dp1, dp3, dp1);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				param.rightMargin = LibDensityUtils.dp2px( 5f);
				param.gravity = Gravity.CENTER_VERTICAL;
				textView.setLayoutParams(param);
				mFeatureLv.addView(textView);
			}
		} else {
			mFeatureLv.setVisibility(View.GONE);
		}

	}

	/**
	 * Builds "name  value unit" with the name in color_9b9b9b and the value and unit in
	 * color_FF7500. Example: name "Area", value "89", unit "m2" gives the name span 0 to 4, spaces
	 * 4 to 6, the value span 6 to 8, a space at 8 and the unit span 9 to 11.
	 */
	private SpannableStringBuilder buildText(ItemNameDesc desc){
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
		ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_9b9b9b));

		stringBuilder.append(desc.name);
		// The name span is set before the separator is appended, so the spaces stay uncoloured;
		// the value and unit each get their own span starting at the recorded index.
		stringBuilder.setSpan(foregroundSpan,0,stringBuilder.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		stringBuilder.append("  ");
		int index = stringBuilder.length();
		stringBuilder.append(desc.value);
		ForegroundColorSpan foreground = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_FF7500));
		stringBuilder.setSpan(foreground,index,stringBuilder.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		stringBuilder.append(" ");

		index = stringBuilder.length();
		stringBuilder.append(desc.unit);
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_FF7500));
		stringBuilder.setSpan(foregroundColorSpan,index,stringBuilder.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		return stringBuilder;
	}



	@Override
	public void setDividerVisible(int visibility) {
		// Lets the host hide the divider, for example on the last row.
		mDivider.setVisibility(visibility);
	}

	@Override
	public void setItemOnclickListener(OnClickListener listener) {
		setOnClickListener(listener);
	}

}
