/*
 * Shows a row of business-type icons, of which a tap leaves exactly one selected. Each row loads
 * either the selected or the unselected image URL, depending on the item's isSelect flag. A tap is
 * handled only when the network check passes: it clears the flag on every item, sets it on the
 * tapped one, redraws all rows and passes the item to the registered listener. Selection state
 * lives on the list's own item objects, so the caller's list sees the change.
 */
package com.talteza.adapter.xuanzhi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.LibUtils.network.NetworkUtil;
import com.dradebex.library.view.common.BaseViewHolder;
import com.talteza.entity.response.ItemYingYeEOneLevel;
import com.talteza.ui.R;

import java.util.List;

public class YeTaiAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context mContext;
    private List<ItemYingYeEOneLevel> list;
    private OnYeTaiAdapterListener mListener;

    public YeTaiAdapter(Context context) {
        this.mContext = context;
    }


    public void setData(List<ItemYingYeEOneLevel> one) {
        list = one;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_view_yetai_one_class, parent, false));
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ImageView imageView = (ImageView) holder.getView(R.id.iv_image);
        final ItemYingYeEOneLevel item = list.get(position);
        // A null entry is skipped and its row gets no new image or click handler.
        if (item == null) return;
        // Example: a selected item loads imgUrl and an unselected one loads imgUrlNo; placeholder
        // 0 is passed to the loader.
        String url = item.isSelect ? item.imgUrl : item.imgUrlNo;
        LibImage.getInstance().load(mContext, imageView, url, 0);
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network the tap only shows a toast; selection and the listener stay
                // untouched.
                if (!NetworkUtil.isNetworkWork(mContext)) {
                    LibToast.showToast(mContext, "请检查网络");
                    return;
                }
                // All flags are cleared before the tapped one is set, so the selection stays
                // single. The full redraw then rebinds every row so each icon switches to its
                // matching URL.
                for (ItemYingYeEOneLevel ele : list) {
                    ele.isSelect = false;
                }
                item.isSelect = true;
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        return LibListUtils.isListNullorEmpty(list) ? 0 : list.size();
    }

    public void setOnYeTaiAdapterListener(OnYeTaiAdapterListener listener) {
        mListener = listener;
    }

    public interface OnYeTaiAdapterListener {
        void onItemClick(ItemYingYeEOneLevel oneItem);
    }
}
