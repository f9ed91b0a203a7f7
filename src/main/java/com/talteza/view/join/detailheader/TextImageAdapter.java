/*
 * Adapter that shows a vertical list of paragraphs from a list of ImageTextItem set through
 * setData, where each row has an optional formatted text and an optional image.
 */
package com.talteza.view.join.detailheader;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibLog;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.talteza.entity.response.ImageTextItem;
import com.talteza.ui.R;

import java.util.List;

public class TextImageAdapter extends RecyclerView.Adapter<TextImageAdapter.VH> {

    private Context mContext;
    /**
     * Holds the reference passed to setData. It is null until then, and getItemCount treats null
     * as an empty list.
     */
    private List<ImageTextItem> mImageTextList;

    public TextImageAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<ImageTextItem> imageTextList) {
        mImageTextList = imageTextList;
        // Rebinds every row, since no finer change information is given.
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_join_text_image, null);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // A null entry returns early without rebinding the row.
        ImageTextItem item = mImageTextList.get(position);
        if (item == null) {
            return;
        }

        // The description is inserted into the str_paragraph format string. The text view is
        // hidden when desc is empty, and the image view when img is empty.
        holder.mTextTv.setText(mContext.getString(R.string.str_paragraph, item.desc));
        holder.mTextTv.setVisibility(TextUtils.isEmpty(item.desc) ? View.GONE : View.VISIBLE);
        holder.mImageIv.setVisibility(TextUtils.isEmpty(item.img) ? View.GONE : View.VISIBLE);

        // The load runs even for an empty img, with pic_error_224_146 passed as the drawable for
        // failures.
        LibImage.getInstance().load(mContext,
                holder.mImageIv,
                item.img,
                R.drawable.pic_error_224_146);

        // Tapping an image only logs its url at error level.
        holder.mImageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LibLog.e(item.img);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mImageTextList == null ? 0 : mImageTextList.size();
    }

    /**
     * Holds the image and text views, found once for each inflated row.
     */
    public class VH extends RecyclerView.ViewHolder {
        private ImageView mImageIv;
        private TextView mTextTv;

        public VH(@NonNull View itemView) {
            super(itemView);

            mImageIv = itemView.findViewById(R.id.iv_image);
            mTextTv = itemView.findViewById(R.id.tv_text);
        }
    }
}
