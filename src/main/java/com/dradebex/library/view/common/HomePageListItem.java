/*
 * Binds one HouseListItem to a row inflated from view_list_item3. setData fills in the photo, info
 * text, price, rented marker, label text, title and up to three feature tags. The title first
 * appears as plain text. When titleTag is set, a Glide bitmap load later replaces it with a
 * version that starts with that icon, which zoom scales to 15dp high. The row can be rebound while
 * that load is still running, so the callback compares the item it started for with mHouseItem and
 * drops a stale result. The host drives the dot-more area, the divider and the whole-row click
 * through the setters.
 */
package com.dradebex.library.view.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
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
import com.dradebex.library.entity.common.NewArrivalItemFont;
import com.dradebex.library.interf.IHouseListItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

/**
 * 租房列表项
 */
public class HomePageListItem extends RelativeLayout implements IHouseListItem {

	private Context mContext;
	/**
	 * Item from the latest setData call; the title callback checks against it and reads its title
	 * when the icon arrives.
	 */
	private HouseListItem mHouseItem;
	LinearLayout mFeatureLv;
	TextView mInfoTv, mPriceTv, mPriceUnit;
	public ImageView mPicIv;
	TextView mTiTleTv;
	ImageView yichuzuIv;

	private ImageView mTagIv;
	/**
	 * A TextView here, holding label.title and hidden when label is null.
	 */
	private TextView mImageTagIv;


	RelativeLayout mDotMoreRl;
	View mDivider;

	public HomePageListItem(Context context) {
		this(context, null);
	}

	public HomePageListItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HomePageListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	/**
	 * Inflates straight into this RelativeLayout, so the layout's children hang under this view,
	 * then caches them; setData relies on every field set here.
	 */
	private void init() {
		inflate(mContext, R.layout.view_list_item3, this);
		mFeatureLv = (LinearLayout) findViewById(R.id.ll_feature);

		mPicIv = (ImageView) findViewById(R.id.iv_house_pic);
		mTiTleTv = (TextView) findViewById(R.id.tv_title);
		mInfoTv = (TextView) findViewById(R.id.tv_info);
		mPriceTv = (TextView) findViewById(R.id.tv_price);
		mPriceUnit = (TextView) findViewById(R.id.tv_price_unit);
		mDotMoreRl = (RelativeLayout) findViewById(R.id.rl_item_more);
		mImageTagIv = (TextView) findViewById(R.id.iv_image_tag);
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

		if (mHouseItem.is_rent == 0) {
			yichuzuIv.setVisibility(View.GONE);
		} else {
			yichuzuIv.setVisibility(View.VISIBLE);
		}

		LibImage.getInstance().load(mContext, mPicIv, mHouseItem.img,
				R.drawable.pic_error_224_146);

		mInfoTv.setText(mHouseItem.houseAttr);
		mPriceTv.setText(mHouseItem.n_price);
		mPriceUnit.setText(mHouseItem.n_price_unit);
		// Keeps at most the first three tagAttr entries. A two-entry list is used as it is (the
		// same list object); a five-entry list has entries 0 to 2 copied into a new list.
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


		if (mHouseItem.label != null) {
			mImageTagIv.setText(mHouseItem.label.title);
			mImageTagIv.setVisibility(VISIBLE);
		} else {
			mImageTagIv.setVisibility(GONE);

		}


		/*跟新title里面带有图片相关*/

		mTiTleTv.setText(mHouseItem.title);
		if (TextUtils.isEmpty(item.titleTag)) {
			mTiTleTv.setText(mHouseItem.title);
		} else {

			// Title with a leading icon: the plain title shows until this load callback replaces it,
			// once the bitmap is ready.
			final HouseListItem boundItem = item;
			Glide.with(mContext).asBitmap()
					.load(item.titleTag)
					.into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
							// If setData ran again with a different item before this bitmap
							// arrived, the bitmap belongs to the old binding and is ignored, so
							// the newer title stays.
							if (boundItem != mHouseItem) {
								return;
							}


							Resources r = mTiTleTv.getContext().getResources();
							int height =
									LibDensityUtils.dp2px(15F);

							// Scales the icon to 15dp high and keeps its aspect ratio.
							Bitmap b= zoom(resource,height);

							BitmapDrawable drawable = new BitmapDrawable(r,
									b);
							// An image span needs drawable bounds to measure itself; they match
							// the scaled bitmap's size.
							drawable.setBounds(
									0,
									0,
									drawable.getIntrinsicWidth(),
									drawable.getIntrinsicHeight());


							// Three leading spaces: the image span covers the first (range 0 to
							// 1), and the other two leave a gap before the title.
							String text = "   " + mHouseItem.title;
							SpannableString spannableString = new SpannableString(text);
							CenteredImageSpan imageSpan =
									new CenteredImageSpan(drawable);
							spannableString.setSpan(
									imageSpan,
									0,
									1,
									Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

							mTiTleTv.setText(spannableString);

						}
					});


		}


		// Null entries are skipped. fontColor and backgroundColor are strings Color.parseColor
		// accepts, such as "#FF7500"; a missing or malformed value leaves the default colour.
		if (!LibListUtils.isListNullorEmpty(tagList)) {
			// The container was emptied above, so the tag views are rebuilt on every bind and a
			// recycled row never keeps its previous item's tags.
			mFeatureLv.setVisibility(View.VISIBLE);
			for (NewArrivalItemFont font : tagList) {

				if (null == font) {
					continue;
				}

				// Each tag is a 12sp single-line TextView on a rounded GradientDrawable, padded
				// 3dp left and right and 1dp top and bottom, with a 5dp right margin between tags.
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
				textView.setSingleLine();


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
	 * Scales the bitmap uniformly so its height becomes height pixels. Example: a 60x30 bitmap
	 * with height 45 gets scale 1.5, giving 90x45.
	 */
	public Bitmap zoom(Bitmap bitmap,int height) {
		int width = bitmap.getWidth();
		int heightball = bitmap.getHeight();
		float scaleHeight = ((float) height / heightball);

		Matrix matrix = new Matrix();
		matrix.postScale(scaleHeight, scaleHeight);

		Bitmap bitmapScale = Bitmap.createBitmap(bitmap, 0, 0, width, heightball, matrix, true);

		return bitmapScale;

	}

	public void setDotMoreVisible(int visibility) {
		mDotMoreRl.setVisibility(visibility);
	}

	/**
	 * The position is stored as the view's tag so that one shared listener can tell rows apart
	 * through getTag. A null listener returns early and leaves any earlier listener in place.
	 */
	public void setDotMoreClickListener(int position,
			OnClickListener listener) {
		if (null == listener)
			return;
		mDotMoreRl.setTag(position);
		mDotMoreRl.setOnClickListener(listener);
	}

	@Override
	public void setDividerVisible(int visibility) {
		mDivider.setVisibility(visibility);
	}

	/**
	 * Sets the listener on the whole row, separate from the dot-more area.
	 */
	@Override
	public void setItemOnclickListener(OnClickListener listener) {
		setOnClickListener(listener);
	}
}
