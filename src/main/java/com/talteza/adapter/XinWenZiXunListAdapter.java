/*
 * Shows a news list in a RecyclerView with two row layouts chosen by each item's isRec value. A
 * value of 0 gives a normal row with an optional thumbnail and hot tag, and 1 gives a headline row
 * whose image has an overlay cover sized to match it. The same view type decides which layout
 * onCreateViewHolder inflates and which views VH looks up, and onBindViewHolder then fills only
 * the views that layout has. Every row, whatever its type, hands the item's mUrl to
 * JumpUtils.jumpX5H5Activity when tapped and the URL is not empty. setData replaces the list and
 * rebinds all rows.
 */
package com.talteza.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.LibUtils.imageload.image.GlideSpecialLoad;
import com.dradebex.library.LibUtils.imageload.image.GlideTransformationUtils;
import com.talteza.entity.response.QAListItem;
import com.talteza.ui.R;
import com.talteza.utils.JumpUtils;

import java.util.List;

public class XinWenZiXunListAdapter extends RecyclerView.Adapter<XinWenZiXunListAdapter.VH> {
    private Context mContext;
    private List<QAListItem> mDataList;

    /**
     * These values must equal the isRec values in the data, because getItemViewType returns isRec
     * unchanged.
     */
    private final int ITEM_NORMAL = 0;
    private final int ITEM_TOUTIAO = 1;

    public XinWenZiXunListAdapter(Context context) {
        mContext = context;
    }

    public XinWenZiXunListAdapter setData(List<QAListItem> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
        return XinWenZiXunListAdapter.this;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_NORMAL) {
            return new VH(LayoutInflater.from(mContext).inflate(R.layout.item_xinwen_list, parent, false), viewType);
        } else if (viewType == ITEM_TOUTIAO) {
            return new VH(LayoutInflater.from(mContext).inflate(R.layout.item_toutiao_xinwen_list, parent, false), viewType);
        }
        // Any other view type still gets the normal layout. VH then looks up no views for it, and
        // onBindViewHolder sets only its click listener.
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.item_xinwen_list, parent, false), viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // This is only called for positions below getItemCount, so mDataList is non-null when it
        // runs.
        return mDataList.get(position).isRec;
    }

    /**
     * 返回一个有缩进的SpannableString
     *
     * @param firstIndent 第一行缩进距离
     * @param source      源文本
     * @return SpannableString
     */
    public static SpannableString getSpannableString(float firstIndent, String source) {
        // The first line is indented by firstIndent dp converted to pixels, and later lines get a
        // margin of 0. The span covers the whole text.
        SpannableString styledText = new SpannableString(source);
        int indentPx = LibDensityUtils.dp2px(firstIndent);
        styledText.setSpan(new LeadingMarginSpan.Standard(indentPx, 0), 0, source.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return styledText;
    }

    @Override
    public void onBindViewHolder(final VH holder, int i) {
        int realType = getItemViewType(i);
        final QAListItem item = mDataList.get(i);
        if (realType == ITEM_NORMAL) {
            if (!TextUtils.isEmpty(item.img)) {
                holder.mImageIv.setVisibility(View.VISIBLE);
                // The width is set in both branches because holders are recycled. A row without an
                // image may reuse a holder widened to 130 dp, and a row with one may reuse a
                // holder shrunk to 0.1 dp. INVISIBLE rather than GONE keeps the view in the
                // layout.
                RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) holder.mImageIv.getLayoutParams();
                imgParams.width = LibDensityUtils.dp2px(130);
                holder.mImageIv.setLayoutParams(imgParams);
                LibImage.getInstance().load(mContext, holder.mImageIv, item.img, R.drawable.pic_error_224_146);
            } else {
                RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) holder.mImageIv.getLayoutParams();
                imgParams.width = LibDensityUtils.dp2px(0.1f);
                holder.mImageIv.setLayoutParams(imgParams);
                holder.mImageIv.setVisibility(View.INVISIBLE);
            }
            // While the hot tag is visible, the title's first line is indented by 25 dp. Otherwise
            // the plain title is set, so a recycled holder loses the indent.
            if (!TextUtils.isEmpty(item.hot)) {
                holder.mTagIv.setVisibility(View.VISIBLE);
                holder.mTitleOneLineTv.setText(getSpannableString(25f,item.title));
            } else {
                holder.mTagIv.setVisibility(View.GONE);
                holder.mTitleOneLineTv.setText(item.title);
            }
            holder.mViewTv.setText(String.valueOf(item.hits));
            holder.mZanTv.setText(String.valueOf(item.thumbNum));
            holder.mEditorTv.setText(item.time);
        } else if (realType == ITEM_TOUTIAO) {
            String imgUrl = item.img;
            // Passes the screen width less 30 dp to the scaled loader. Only after the loader
            // reports the image's final size is the cover given the same width and height and
            // loaded with 12 as its corner value, so the cover always matches the image it
            // overlays.
            GlideSpecialLoad.loadScaleImages(mContext, imgUrl, holder.mImageIv, R.drawable.pic_error_224_146, 0, LibDensityUtils.getScreenWidth() - LibDensityUtils.dp2px(30), 0, 0, new GlideTransformationUtils.OnSetParamsListener() {
                @Override
                public void onSetParamsFinish(ImageView imageView) {
                    ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
                    ViewGroup.LayoutParams coverParams = holder.mCoverIv.getLayoutParams();
                    coverParams.width = imageParams.width;
                    coverParams.height = imageParams.height;
                    holder.mCoverIv.setLayoutParams(coverParams);
                    LibImage.getInstance().loadWithCorners(mContext, holder.mCoverIv, R.drawable.zixun_image_cover, 12);
                }
            });
            // Unlike the normal branch, these fields are passed to setText directly, without
            // String.valueOf.
            holder.mViewTv.setText(item.hits);
            holder.mZanTv.setText(item.thumbNum);
            holder.mEditorTv.setText(item.time);
            holder.mTitleOneLineTv.setText(item.title);
        }
        // The item captured for this binding supplies the URL, so a recycled holder always opens
        // its current row's link.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = item.mUrl;
                if (!TextUtils.isEmpty(text)) {
                    JumpUtils.jumpX5H5Activity(mContext, text);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public class VH extends RecyclerView.ViewHolder {
        /**
         * Only the views of the inflated layout are looked up: mTagIv stays null in headline rows
         * and mCoverIv stays null in normal rows.
         */
        TextView mTitleOneLineTv;
        ImageView mImageIv;
        TextView mEditorTv;
        TextView mViewTv;
        TextView mZanTv;
        //只有热门有
        ImageView mTagIv;
        //只有头条有
        ImageView mCoverIv;

        public VH(View itemView, final int itemType) {
            super(itemView);
            if (itemType == ITEM_NORMAL) {
                mTagIv = itemView.findViewById(R.id.tv_house_tag);
                mTitleOneLineTv = itemView.findViewById(R.id.tv_title_one);
                mImageIv = itemView.findViewById(com.jaren.lib.R.id.image);
                mEditorTv = itemView.findViewById(R.id.tv_editor);
                mViewTv = itemView.findViewById(R.id.tv_view);
                mZanTv = itemView.findViewById(R.id.tv_zan);
            } else if (itemType == ITEM_TOUTIAO) {
                mTitleOneLineTv = itemView.findViewById(R.id.tv_title_one);
                mImageIv = itemView.findViewById(com.jaren.lib.R.id.image);
                mEditorTv = itemView.findViewById(R.id.tv_editor);
                mCoverIv = itemView.findViewById(R.id.iv_cover);
                mViewTv = itemView.findViewById(R.id.tv_view);
                mZanTv = itemView.findViewById(R.id.tv_zan);
            }
        }
    }
}
