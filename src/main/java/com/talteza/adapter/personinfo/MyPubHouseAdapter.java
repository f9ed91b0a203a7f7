/*
 * Lists the user's published houses, each bound into a HouseListItemView with an optional status
 * image. Each row has two click paths, and both first log a click event through TaClickUtils. The
 * more-dots button opens one shared EditMyHouseDialog whose buttons depend on houseDetail.onPush:
 * a value of 1 offers onXiaJia or onDelete, and any other value offers onShangJia or onDelete. The
 * chosen call forwards the house id and houseType to the OnAdapterListener and then closes the
 * dialog. A tap on the row instead opens the H5 page at mUrl or the native detail page through
 * JumpUtils. Both paths read the row index from the clicked view's tag.
 */
package com.talteza.adapter.personinfo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.entity.common.HouseListItem;
import com.dradebex.library.entity.common.PushShowModule;
import com.dradebex.library.view.common.BaseViewHolder;
import com.dradebex.library.view.common.HouseListItemView;
import com.talteza.entity.response.MyPubouseListItem;
import com.talteza.ui.R;
import com.talteza.utils.JumpUtils;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.view.popupwindow.EditMyHouseDialog;

import java.util.List;

public class MyPubHouseAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context mContext;
    private List<MyPubouseListItem> mDataList;
    private OnAdapterListener mListener;
    /**
     * Created on the first dots tap and reused for every row; its labels and button listeners are
     * replaced before each show.
     */
    private EditMyHouseDialog mHouseDialog;
    /**
     * Stored with each setData; when true, a row tap prefers the item's mUrl.
     */
    private boolean mIsH5;

    public MyPubHouseAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces the list and the H5 flag together, then rebinds all rows.
     */
    public void setData(List<MyPubouseListItem> list, boolean isH5) {
        mDataList = list;
        mIsH5 = isH5;

        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_item_my_pub_house, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ImageView statusView = (ImageView) holder.getView(R.id.iv_status_img);
        HouseListItemView houseView = (HouseListItemView) holder.getView(R.id.item_houseList);
        final MyPubouseListItem houseListItem = mDataList.get(position);

        // A null entry is left unbound.
        if (houseListItem == null) return;

        houseView.setDotMoreVisible(View.VISIBLE);
        houseView.setData(houseListItem.houseDetail);
        // The row click listener reads this position back from the tag.
        houseView.setTag(position);

        // The status image is shown only when statusImg is non-empty. Otherwise it is GONE, so a
        // recycled row does not keep a previous item's image visible.
        if (!TextUtils.isEmpty(houseListItem.statusImg)) {
            statusView.setVisibility(View.VISIBLE);
            LibImage.getInstance().load(mContext, statusView, houseListItem.statusImg);
        } else {
            statusView.setVisibility(View.GONE);
        }

        houseView.setDotMoreClickListener(position, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TaClickUtils.ClickTa(mContext, mContext.getString(R.string.ta_id_a55), "我的房源列表页-更多点击");

                int position = (int) view.getTag();
                MyPubouseListItem houseItem = mDataList.get(position);
                // The dialog opens only when both the item and its houseDetail exist.
                if (houseItem != null && houseItem.houseDetail != null) {
                    if (null == mHouseDialog) mHouseDialog = new EditMyHouseDialog(mContext);

                    // Captured as final so the dialog buttons act on this house even though the
                    // dialog itself is shared between rows.
                    final HouseListItem houseDetail = houseItem.houseDetail;
                    // onPush equal to 1 selects the first label pair and onXiaJia. Any other
                    // value, such as 0, selects the second pair and onShangJia. The second button
                    // calls onDelete in both cases.
                    if (houseItem.houseDetail.onPush == 1) {
                        mHouseDialog
                                .setText("下架", "删除")
                                .setClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (mListener != null) {
                                            mListener.onXiaJia(houseDetail.id, houseDetail.houseType);
                                        }

                                        // The dialog closes whether or not a listener is
                                        // registered.
                                        mHouseDialog.dismiss();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (mListener != null) {
                                            mListener.onDelete(houseDetail.id, houseDetail.houseType);
                                        }

                                        mHouseDialog.dismiss();
                                    }
                                });
                        mHouseDialog.show();
                    } else {
                        mHouseDialog
                                .setText("上架", "删除")
                                .setClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (mListener != null) {
                                            mListener.onShangJia(houseDetail.id, houseDetail.houseType);
                                        }

                                        mHouseDialog.dismiss();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (mListener != null) {
                                            mListener.onDelete(houseDetail.id, houseDetail.houseType);
                                        }

                                        mHouseDialog.dismiss();
                                    }
                                });
                    }
                    mHouseDialog.show();
                }
            }
        });

        houseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TaClickUtils.ClickTa(mContext, mContext.getString(R.string.ta_id_a56), "我的房源列表页-房源点击");

                int position = (int) view.getTag();
                MyPubouseListItem item = mDataList.get(position);
                if (item != null && item.houseDetail != null) {
                    // The H5 path needs both mIsH5 and a non-empty mUrl. With mIsH5 true but an
                    // empty URL, the code falls through to the native detail page.
                    if (mIsH5 && !TextUtils.isEmpty(item.houseDetail.mUrl)) {
                        JumpUtils.jumpX5H5Activity(mContext, item.houseDetail.mUrl);
                    } else {
                        int houseType = item.houseDetail.houseType;

                        // Module flags for the detail page: no section is hidden, and
                        // showModifyHouse is on.
                        PushShowModule module = new PushShowModule();
                        module.hideBottom = false;
                        module.showModifyHouse = true;
                        module.hideTel = false;
                        module.hideService = false;
                        module.hideHouseNum = false;

                        // Passes the house id, houseType and module as extras under these keys;
                        // JumpUtils receives both the Intent and the house detail.
                        Intent intent = new Intent();
                        intent.putExtra("house_id", item.houseDetail.id);
                        intent.putExtra("houseType", houseType);
                        intent.putExtra("push_show_module", module);
                        JumpUtils.JumpDetailPage(mContext, intent, item.houseDetail);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero until setData supplies a non-null list.
        return null == mDataList ? 0 : mDataList.size();
    }

    public void setOnAdapterListener(OnAdapterListener listener) {
        mListener = listener;
    }

    /**
     * Each callback gets the house id and houseType of the row chosen in the dialog; the adapter
     * only forwards them.
     */
    public interface OnAdapterListener {
        void onXiaJia(int houseId, int houseType);

        void onShangJia(int houseId, int houseType);

        void onDelete(int houseId, int houseType);
    }
}
