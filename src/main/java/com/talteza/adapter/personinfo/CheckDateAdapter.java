/*
 * Lists pending viewing-trip entries. Each row shows an optional coloured time line, a house card
 * in HouseListItemView and an optional status image. A tap on the card looks up its item again
 * through the position stored as the card's tag. It then opens the house's web url when setData
 * was given isH5 and the url is non-empty; otherwise it logs a tracking event and opens the house
 * detail page.
 */
package com.talteza.adapter.personinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.entity.common.PushShowModule;
import com.dradebex.library.view.common.BaseViewHolder;
import com.dradebex.library.view.common.HouseListItemView;
import com.talteza.entity.response.ShopCheckItem;
import com.talteza.ui.R;
import com.talteza.utils.JumpUtils;
import com.talteza.utils.taUtils.TaClickUtils;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * Description: 看房行程  待确看的看房行程
 */
public class CheckDateAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private List<ShopCheckItem> mDataList;
    private Context mContext;
    private boolean mIsH5;

    public CheckDateAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<ShopCheckItem> data, boolean isH5) {
        mDataList = data;
        mIsH5 = isH5;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_item_check_date, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {

        TextView tv_time=holder.getView(R.id.tv_time);
        ImageView iv_status_img=holder.getView(R.id.iv_status_img);
        HouseListItemView houseListItemView=holder.getView(R.id.item_houseList);

        // A null list gives a count of zero, so this lookup only runs on a non-null list.
        ShopCheckItem item = mDataList.get(position);
        // A null entry returns before anything is set, so a recycled row keeps the time, card and
        // status image it showed before.
        if (item == null) {
            return;
        }

        tv_time.setText(item.timeDesc);
        // timeColor is parsed only when timeDesc is non-empty, so it must then be a valid color
        // string.
        if (!TextUtils.isEmpty(item.timeDesc)) {
            tv_time.setTextColor(Color.parseColor(item.timeColor));
        }
        // An empty timeDesc hides the time line instead of leaving a blank gap.
        tv_time.setVisibility(TextUtils.isEmpty(item.timeDesc)?View.GONE:View.VISIBLE);

        houseListItemView.setData(item.houseDetail);
        // Stores the bind-time position on the card; the click listener reads it back to fetch the
        // item.
        houseListItemView.setTag(position);

        // The status image is hidden when there is no url, so a recycled row does not keep an
        // older item's image.
        if (!TextUtils.isEmpty(item.statusImg)){
            iv_status_img.setVisibility(View.VISIBLE);
            LibImage.getInstance().load(mContext,iv_status_img,item.statusImg);
        }else {
            iv_status_img.setVisibility(View.GONE);
        }

        houseListItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position= (int) v.getTag();
                ShopCheckItem item = mDataList.get(position);
                if (item != null&&item.houseDetail!=null) {
                    // Even in H5 mode an empty url falls back to the tracked native detail page.
                    if(mIsH5&&!TextUtils.isEmpty(item.houseDetail.mUrl)){
                        JumpUtils.jumpX5H5Activity(mContext,item.houseDetail.mUrl);
                    }else {
                        Map<String, String> clearTaMap = TaClickUtils.getClearTaMap();
                        clearTaMap.put("页面来源", "普通用户-看房行程-列表页");
                        TaClickUtils.ClickTa(mContext, mContext.getString(R.string.ta_id_a25), "看房行程点击", clearTaMap);

                        // The house id, the house type and a new PushShowModule go in as extras,
                        // and JumpDetailPage receives this intent along with houseDetail.
                        Intent intent = new Intent();
                        intent.putExtra("house_id", item.houseDetail.id);
                        intent.putExtra("houseType", item.houseDetail.houseType);
                        intent.putExtra("push_show_module", new PushShowModule());
                        JumpUtils.JumpDetailPage(mContext, intent, item.houseDetail);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        // Zero rows until setData supplies a non-null list.
        return mDataList==null?0: mDataList.size();
    }
}
