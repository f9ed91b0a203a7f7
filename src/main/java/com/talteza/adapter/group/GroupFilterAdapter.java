/*
 * Binds a list of group listings into rows of R.layout.view_item_group. setData swaps in the
 * caller's list and an H5 flag, then redraws every row. onBindViewHolder fills the picture and
 * three labelled numbers, which getTextStyle colours, plus price, address and title. It then
 * rebuilds the row's tag labels from scratch and attaches a click handler. On a tap the handler
 * reads the H5 flag and opens either the item's web url or GroupDetailActivity with the item id.
 */
package com.talteza.adapter.group;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibStringUtils;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.entity.common.NewArrivalItemFont;
import com.talteza.entity.response.GroupListItem;
import com.talteza.ui.R;
import com.talteza.ui.group.GroupDetailActivity;
import com.talteza.utils.JumpUtils;

import java.util.List;

/**
 * 拼房列表
 */
public class GroupFilterAdapter extends RecyclerView.Adapter<GroupFilterAdapter.VH>{

    /**
     * Holds the caller's list by reference, and only setData tells the RecyclerView about changes.
     * Edits the caller makes to this list later are not shown until setData is called again.
     */
    private List<GroupListItem> mGroupList;
    private Context mContext;
    /**
     * The click handler reads this field at tap time, not at bind time. A later setData therefore
     * changes where rows that are already bound will navigate.
     */
    private boolean mIsH5;       //是否跳转到H5

    public GroupFilterAdapter(Context context){
        mContext = context;
    }

    /**
     * 刷新数据
     * @param groupList
     * @param isH5  是否跳转到H5
     */
    public void setData(List<GroupListItem> groupList,boolean isH5) {
        mGroupList = groupList;
        mIsH5      = isH5;
        // Rebinds every visible row with no item animations, because the adapter does not know
        // which entries changed.
        this.notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_item_group, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(VH vh, int position) {
        // A null entry clears the row instead of binding it.
        final GroupListItem groupListItem = mGroupList.get(position);
        // Holders are recycled, so every view the normal path writes must be reset here. Otherwise
        // the row would keep the previous item's text and tags, and tapping it would open the
        // previous item.
        if(groupListItem==null){
            vh.mPicIv.setImageDrawable(null);
            vh.mRegisterNumTv.setText("");
            vh.mFavorNumTv.setText("");
            vh.mTimeTv.setText("");
            vh.mPriceTv.setText("");
            vh.mAddressTv.setText("");
            vh.mTitleTv.setText("");
            vh.mFeatureLv.removeAllViews();
            vh.itemView.setOnClickListener(null);
            return;
        }

        LibImage.getInstance().load(mContext, vh.mPicIv, groupListItem.img, R.drawable.pic_error_224_146);

        String registerNumStr=mContext.getString(R.string.str_new_register_num);
        String favoryNumStr=mContext.getString(R.string.str_favor_num);
        String timeStr=mContext.getString(R.string.str_register_time);

        // Each count row is a resource label followed by the value. Only the value gets the orange
        // colour.
        vh.mRegisterNumTv.setText(getTextStyle(registerNumStr,String.valueOf(groupListItem.enrolment)));
        vh.mFavorNumTv.setText(getTextStyle(favoryNumStr,String.valueOf(groupListItem.followNum)));
        vh.mTimeTv.setText(getTextStyle(timeStr,String.valueOf(groupListItem.enrolTime)));
        vh.mPriceTv.setText(groupListItem.price);
        vh.mAddressTv.setText(groupListItem.address);
        vh.mTitleTv.setText(groupListItem.title);

        //设置特色标签
        vh.mFeatureLv.removeAllViews();
        // The removeAllViews above is required because a recycled row still holds the previous
        // item's tag views. Without it, tags would pile up on every rebind.
        List<NewArrivalItemFont> fontList = groupListItem.tagAttr;
        if(!LibListUtils.isListNullorEmpty(fontList)){
            for(NewArrivalItemFont font:fontList){
                // Null tags are skipped rather than shown as empty boxes.
                if(font==null){
                    continue;
                }
                // Each tag gets 3dp of padding on the left and right and 1dp on the top and
                // bottom, converted to pixels for the current screen density.
                int padding = LibDensityUtils.dp2px(3f);
                int paddingTB=LibDensityUtils.dp2px(1f);
                TextView textview=new TextView(mContext);
                textview.setTextSize(10);   //sp, i.e. TypedValue.COMPLEX_UNIT_SP
                // fontColor and backgroundColor must be strings Color.parseColor accepts, such as
                // "#RRGGBB"; a null or malformed value leaves the default colour.
                Integer fontColor = LibStringUtils.parseColorOrNull(font.fontColor);
                if(fontColor != null){
                    textview.setTextColor(fontColor);
                }
                textview.setText(font.title);
                textview.setGravity(Gravity.CENTER);
                Integer bgColor = LibStringUtils.parseColorOrNull(font.backgroundColor);
                if(bgColor != null){
                    textview.setBackgroundColor(bgColor);
                }
                textview.setPadding(padding,paddingTB,padding,paddingTB);
                LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                // Every tag, including the last, gets a 5dp gap on its right.
                layoutParams.rightMargin=LibDensityUtils.dp2px(5f);
                textview.setLayoutParams(layoutParams);
                vh.mFeatureLv.addView(textview);
            }
        }
        //注册点击
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item was captured at bind time, so the url belongs to the row that was
                // tapped even after the holder is recycled.
                String url=groupListItem.mUrl;
                // In H5 mode an empty url makes the tap do nothing. It does not fall back to the
                // detail page.
                if(mIsH5){
                    if(!TextUtils.isEmpty(url)){
                        JumpUtils.jumpX5H5Activity(mContext,url);
                    }
                }
                else{
                    Intent intent=new Intent(mContext,GroupDetailActivity.class);
                    // The detail screen receives only the id, under the key "group_id".
                    intent.putExtra("group_id",groupListItem.id);
                    mContext.startActivity(intent);
                }

            }
        });
    }

    /**
     * Returns label then value, with only value coloured. Example: a 3-character label and the
     * value "12" give a 5-character string coloured over [3, 5). SPAN_EXCLUSIVE_INCLUSIVE would
     * also colour any text appended later at the end.
     */
    private SpannableStringBuilder getTextStyle(String label,String value){
        // The value starts right after the label, so the span begins at the label's length.
        int index=label.length();
        SpannableStringBuilder ssb=new SpannableStringBuilder(label);
        ssb.append(value);
        int length=ssb.length();
        ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_FF7500)), index,length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return ssb;
    }

    @Override
    public int getItemCount() {
        // Before the first setData the list is null, and zero rows are reported.
        return mGroupList==null?0:mGroupList.size();
    }

    /**
     * Looks up the row's child views once per inflated layout, so binding does not repeat
     * findViewById.
     */
    public class VH extends RecyclerView.ViewHolder {
        LinearLayout mFeatureLv;
        ImageView mPicIv;
        TextView mRegisterNumTv;
        TextView mFavorNumTv;
        TextView mTimeTv;
        TextView mPriceTv;
        TextView mAddressTv;
        TextView mTitleTv;

        public VH(View itemView) {
            super(itemView);
            mFeatureLv=itemView.findViewById(R.id.ll_feature);
            mPicIv=itemView.findViewById(R.id.iv_house_pic);
            mRegisterNumTv=itemView.findViewById(R.id.tv_register_num);
            mFavorNumTv=itemView.findViewById(R.id.tv_favor_num);
            mTimeTv=itemView.findViewById(R.id.tv_time);
            mPriceTv=itemView.findViewById(R.id.tv_price);
            mAddressTv=itemView.findViewById(R.id.tv_address);
            mTitleTv=itemView.findViewById(R.id.tv_title);
        }
    }
}
