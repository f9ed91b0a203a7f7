/*
 * Lists join entries as cards. Each card shows an image, a title, a category, an attribute, a
 * quota, an evaluation and a follow count, plus a strip of coloured tag labels built in code.
 * setData supplies the list together with an isH5 flag. The flag decides what a tap opens: a web
 * page from the item's url, or JoinDetailActivity with the item id. Each bind resets every field
 * of the row, because holders are recycled.
 */
package com.talteza.adapter.join;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibStringUtils;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.entity.common.NewArrivalItemFont;
import com.talteza.entity.response.JoinListItem;
import com.talteza.ui.R;
import com.talteza.ui.join.JoinDetailActivity;
import com.talteza.utils.JumpUtils;

import java.util.List;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * <p>
 * Description: 加盟列表adapter
 */
public class JoinFilterAdapter extends RecyclerView.Adapter<JoinFilterAdapter.VH> {

    private Context mContext;
    private List<JoinListItem> mJoinList;
    /**
     * Read by the click listeners when a tap happens, not when the row is bound, so a tap uses the
     * value from the latest setData call.
     */
    private boolean mIsH5;

    public JoinFilterAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<JoinListItem> joinList,boolean isH5) {
        mJoinList = joinList;
        mIsH5 = isH5;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_item_join, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // A null list gives a count of zero, so this lookup only runs on a non-null list.
        JoinListItem item = mJoinList.get(position);
        if (item == null) {
            // A null entry blanks every field, removes old tags and drops the click listener, so a
            // recycled row shows nothing and ignores taps.
            holder.mPicIv.setImageDrawable(null);
            holder.mTiTleTv.setText("");
            holder.mHangyeTv.setText("");
            holder.mLocaTv.setText("");
            holder.mInvesTv.setText("");
            holder.mPercentTv.setText("");
            holder.mJoinNum.setText("");
            holder.mFeatureLv.removeAllViews();
            holder.itemView.setOnClickListener(null);
            return;
        }

        // pic_error_224_146 is the fallback image for the card picture.
        LibImage.getInstance().load(mContext, holder.mPicIv, item.img, R.drawable.pic_error_224_146);
        holder.mTiTleTv.setText(item.title);
        holder.mHangyeTv.setText(item.groupTypeDesc);
        holder.mLocaTv.setText(item.attribute);
        holder.mInvesTv.setText(item.quota);
        holder.mPercentTv.setText(item.evaluate);
        holder.mJoinNum.setText(item.followNum);

        List<NewArrivalItemFont> tagAttr = item.tagAttr;
        // Tag views are created fresh on every bind, so the old ones must go first; without this a
        // recycled row would pile up tags from earlier items.
        holder.mFeatureLv.removeAllViews();

        if(!LibListUtils.isListNullorEmpty(tagAttr)){
            for (NewArrivalItemFont nt : tagAttr) {
                if (nt == null) {
                    continue;
                }
                // Padding in dp, converted to pixels below: 3dp left and right, 1dp top and
                // bottom.
                int paddinDp = 3;
                int paddingVerDp = 1;

                TextView tView = new TextView(mContext);
                // TextView.setTextSize(float) takes scaled pixels, so tags are 10sp.
                tView.setTextSize(10);
                // fontColor and backgroundColor must be color strings such as #RRGGBB;
                // a missing or malformed value leaves the default colour.
                Integer fontColor = LibStringUtils.parseColorOrNull(nt.fontColor);
                if (fontColor != null) {
                    tView.setTextColor(fontColor);
                }
                tView.setText(nt.title);
                tView.setGravity(Gravity.CENTER);
                Integer bgColor = LibStringUtils.parseColorOrNull(nt.backgroundColor);
                if (bgColor != null) {
                    tView.setBackgroundColor(bgColor);
                }
                tView.setPadding(
                        LibDensityUtils.dp2px(paddinDp),
                        LibDensityUtils.dp2px(paddingVerDp),
                        LibDensityUtils.dp2px(paddinDp),
                        LibDensityUtils.dp2px(paddingVerDp)
                );

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                // Leaves a 5dp gap after each tag in the row.
                layoutParams.rightMargin = LibDensityUtils.dp2px(5);
                tView.setLayoutParams(layoutParams);
                holder.mFeatureLv.addView(tView);
            }
        }

        // A new listener replaces the previous one on every bind and captures this item, so a
        // recycled row never opens an older entry.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url=item.mUrl;

                if (mIsH5){
                    // In H5 mode an empty url makes the tap do nothing; there is no fallback to
                    // the detail screen.
                    if (!TextUtils.isEmpty(url)){
                        JumpUtils.jumpX5H5Activity(mContext,url);
                    }
                }else {
                    Intent intent = new Intent(mContext, JoinDetailActivity.class);
                    // The detail screen gets the item id under the extra key "join_id".
                    intent.putExtra("join_id", item.id);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        return mJoinList == null ? 0 : mJoinList.size();
    }

    public class VH extends RecyclerView.ViewHolder  {
        LinearLayout mFeatureLv;

        ImageView mPicIv;
        TextView mTiTleTv;
        TextView mHangyeTv;
        TextView mLocaTv;
        TextView mInvesTv;
        TextView mPercentTv;
        TextView mJoinNum;

        public VH(@NonNull View itemView) {
            super(itemView);
            mFeatureLv = itemView.findViewById(R.id.ll_feature);

            mPicIv = itemView.findViewById(R.id.iv_house_pic);
            mTiTleTv = itemView.findViewById(R.id.tv_title);

            mHangyeTv = itemView.findViewById(R.id.tv_hangye);
            mLocaTv = itemView.findViewById(R.id.tv_local);
            mInvesTv = itemView.findViewById(R.id.tv_investment);
            mPercentTv = itemView.findViewById(R.id.tv_percent);
            mJoinNum = itemView.findViewById(R.id.tv_join_num);
        }
    }

}
