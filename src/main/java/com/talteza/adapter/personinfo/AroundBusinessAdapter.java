/*
 * Lists nearby business-area entries. Each row shows a title, an address, a price, a five-star
 * rating row and at most one tag label, and the stars and tag are built in code on every bind. The
 * three star drawables are loaded once in the constructor and set on every star ImageView. rating
 * counts half-stars, and only values from 0 to 10 are split into full, half and empty stars. Views
 * are fetched by id through BaseViewHolder.getView.
 */
package com.talteza.adapter.personinfo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibStringUtils;
import com.dradebex.library.entity.common.NewArrivalItemFont;
import com.dradebex.library.view.common.BaseViewHolder;
import com.talteza.entity.response.ItemAroundBusinessList;
import com.talteza.ui.R;

import java.util.List;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * <p>
 * Description: 周边商圈adapter
 */
public class AroundBusinessAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context mContext;
    private List<ItemAroundBusinessList> mDataList;
    private Drawable ManXingDrawable;//满星
    private Drawable BanXingDrawable;//半星
    private Drawable KongXingDrawable;//空星

    public AroundBusinessAdapter(Context context) {
        mContext = context;
        // Full, half and empty star images, loaded once and set on every star ImageView the
        // adapter creates.
        ManXingDrawable=mContext.getResources().getDrawable(R.drawable.xing_1);
        BanXingDrawable=mContext.getResources().getDrawable(R.drawable.xing_half);
        KongXingDrawable=mContext.getResources().getDrawable(R.drawable.xing_0);
    }

    public void setData(List<ItemAroundBusinessList> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_item_around_business, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // A null list gives a count of zero, so this lookup only runs on a non-null list.
        ItemAroundBusinessList item = mDataList.get(position);

        TextView tv_title=holder.getView(R.id.tv_title);
        LinearLayout keliu_xing_ll=holder.getView(R.id.keliu_xing_ll);
        LinearLayout ll_feature=holder.getView(R.id.ll_feature);
        TextView tv_desc=holder.getView(R.id.tv_desc);
        TextView tv_price=holder.getView(R.id.tv_price);
        // A null entry blanks the texts and removes stars and tags, so a recycled row shows
        // nothing from its last item.
        if (item == null) {
            tv_title.setText("");
            tv_desc.setText("");
            tv_price.setText("");
            keliu_xing_ll.removeAllViews();
            ll_feature.removeAllViews();
            return;
        }

        tv_desc.setText(item.address);
        tv_title.setText(item.title);
        tv_price.setText(item.price);

        // Stars and tags are rebuilt on every bind; without removing the old ones a recycled row
        // would keep adding to them.
        keliu_xing_ll.removeAllViews();
        ll_feature.removeAllViews();

        int rating=item.rating;

        // A rating outside 0..10 is not split into stars; five empty stars are shown instead.
        if(rating>10||rating<0){
            //展示空星
            for (int i = 0; i <5; i++) {
                ImageView keliu_xing=new ImageView(mContext);
                keliu_xing.setImageDrawable(KongXingDrawable);
                keliu_xing_ll.addView(keliu_xing);
            }
        }else {
            //处理星级排版
            int manxingRay=rating/2;
            int banxingRay=rating%2;

            int kongxingRay=5-manxingRay-banxingRay;
            //满星的
            for (int i = 0; i < manxingRay; i++) {
                ImageView keliu_xing1=new ImageView(mContext);
                keliu_xing1.setImageDrawable(ManXingDrawable);
                keliu_xing_ll.addView(keliu_xing1);
            }
            //半星
            for (int i = 0; i < banxingRay; i++) {
                ImageView keliu_xing2=new ImageView(mContext);
                keliu_xing2.setImageDrawable(BanXingDrawable);
                keliu_xing_ll.addView(keliu_xing2);
            }

            for (int i = 0; i < kongxingRay; i++) {
                ImageView keliu_xing2=new ImageView(mContext);
                keliu_xing2.setImageDrawable(KongXingDrawable);
                keliu_xing_ll.addView(keliu_xing2);
            }
        }

        // A single tag, not a list; a null tag leaves the feature row empty.
        NewArrivalItemFont mNewHouseTag=item.tag;
        //文字标签
            if (mNewHouseTag != null) {
                int paddinDp = 3;
                int paddingVerDp = 1;

                TextView tView = new TextView(mContext);
                // 13sp text, kept to one line by setSingleLine below.
                tView.setTextSize(13);
                // fontColor and backgroundColor should parse as colors; a malformed value leaves
                // the default colour.
                Integer fontColor = LibStringUtils.parseColorOrNull(mNewHouseTag.fontColor);
                if (fontColor != null) {
                    tView.setTextColor(fontColor);
                }

                tView.setText(mNewHouseTag.title);
                tView.setGravity(Gravity.CENTER);
                tView.setSingleLine(true);

                GradientDrawable tagDrawable = new GradientDrawable();
                float radiusDp = 5;
                // Converts a 5dp corner radius to pixels by the display density; at density 3.0
                // the radius is 15px.
                tagDrawable.setCornerRadius(radiusDp * mContext.getResources().getDisplayMetrics().density);
                Integer bgColor = LibStringUtils.parseColorOrNull(mNewHouseTag.backgroundColor);
                if (bgColor != null) {
                    // A missing or malformed background colour leaves the rounded shape without a
                    // set fill.
                    tagDrawable.setColor(bgColor);
                }
                tView.setBackground(tagDrawable);

                tView.setPadding(
                        LibDensityUtils.dp2px(paddinDp),
                        LibDensityUtils.dp2px(paddingVerDp),
                        LibDensityUtils.dp2px(paddinDp),
                        LibDensityUtils.dp2px(paddingVerDp)
                );

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                layoutParams.rightMargin = LibDensityUtils.dp2px(5);
                tView.setLayoutParams(layoutParams);
                ll_feature.addView(tView);
            }

    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

}
