/*
 * Binds a list of title and description entries, one text view per entry, drawing the title part
 * and the description part in two different color resources. setData replaces the list and
 * redraws, and a null list shows no rows.
 */
package com.talteza.adapter.shop;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talteza.entity.response.ShopDetailContentItem;
import com.talteza.ui.R;

import java.util.List;

public class ShopDetailModuleAdapter extends RecyclerView.Adapter<ShopDetailModuleAdapter.VH>{
    private Context mContext;
    private List<ShopDetailContentItem> mDataList;
    public ShopDetailModuleAdapter(Context context) {
        mContext = context;
    }
    public void setData(List<ShopDetailContentItem> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_module_item_shop_detail,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        ShopDetailContentItem item = mDataList.get(position);
        // A null entry returns early, so the recycled view keeps whatever text it held from its
        // previous binding.
        if(item==null)return;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The title with its colon and spaces is appended first so that its length marks where the
        // description starts. For example, the title "Area" gives "Area:   " of length 8, so the
        // first color covers 0 to 8 and the second covers 8 to the end.
        builder.append(item.title+":   ");
        int len = builder.length();
        int color = mContext.getResources().getColor(R.color.color_979797);
        builder.setSpan(new ForegroundColorSpan(color), 0, len, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.append(item.desc);
        int color2 = mContext.getResources().getColor(R.color.color_4a4a4a);
        builder.setSpan(new ForegroundColorSpan(color2), len, builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        holder.mTitleTv.setText(builder);
    }

    @Override
    public int getItemCount() {
        return mDataList==null?0:mDataList.size();
    }

    public class VH extends RecyclerView.ViewHolder {
        TextView mTitleTv;
        public VH(@NonNull View itemView) {
            super(itemView);
            mTitleTv=itemView.findViewById(R.id.tv_title);
        }
    }
}
