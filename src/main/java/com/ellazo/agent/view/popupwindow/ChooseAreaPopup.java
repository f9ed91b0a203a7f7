/*
 * Shows a full-screen, bottom-anchored popup with two vertical lists of area entries. The first
 * list shows the top-level entries and the second shows the children of whichever top-level entry
 * was last tapped. setData fills both lists, seeding the second from the first entry. Cancel and
 * the backdrop only close the window. Confirm closes it and notifies the listener, which can then
 * call getSelectedAreaList. That method builds its result from the isSelect flags on the shared
 * entry objects, not from any state held in this class.
 */
package com.ellazo.agent.view.popupwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.dradebex.library.view.CustomLinearLayoutManager;
import com.dradebex.library.view.CustomRecyclerView;
import com.talteza.adapter.shangye.AreaTypeOneAdapter;
import com.talteza.adapter.shangye.AreaTypeTwoAdapter;
import com.talteza.entity.response.ItemAreaHelpFindHouse;
import com.talteza.ui.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseAreaPopup implements View.OnClickListener {
    private PopupWindow mPopupWindow;
    private Context mContext;
    private OnClickItemListener mListener;
    private static final float OCCUPY_SCREEN_HEIGHT = 0.4f; //菜单栏占屏幕高的40%
    private CustomRecyclerView mRecyclerView1;
    private CustomRecyclerView mRecyclerView2;
    private AreaTypeOneAdapter mOneAdapter;
    private AreaTypeTwoAdapter mTwoAdapter;
    private List<ItemAreaHelpFindHouse> mDataList;

    private LinearLayout mContentLl;

    public ChooseAreaPopup(Context context) {
        this.mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_choose_area, null);
        // Taps on the root view, outside the content, close the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        mContentLl = (LinearLayout) view.findViewById(R.id.ll_data_list);
        mRecyclerView1 = (CustomRecyclerView) view.findViewById(R.id.rv_choose_area1);
        mRecyclerView2 = (CustomRecyclerView) view.findViewById(R.id.rv_choose_area2);
        // Both buttons are handled by this class's onClick, which tells them apart by view id.
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);

        CustomLinearLayoutManager manager1 = new CustomLinearLayoutManager(mContext);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        CustomLinearLayoutManager manager2 = new CustomLinearLayoutManager(mContext);
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView1.setLayoutManager(manager1);
        mRecyclerView2.setLayoutManager(manager2);
        mOneAdapter = new AreaTypeOneAdapter(mContext);
        mTwoAdapter = new AreaTypeTwoAdapter(mContext);
        mOneAdapter.setClickListener(new AreaTypeOneAdapter.OnOneClickListener() {
            @Override
            public void onOneClick(int position) {
                // This guard covers taps made before setData. The position is assumed to index
                // into mDataList.
                if (LibListUtils.isListNullorEmpty(mDataList)) {
                    return;
                }
                // The second list is swapped to the children of the tapped top-level entry.
                mTwoAdapter.setData(mDataList.get(position).list);
            }
        });
        // Taps in the second list trigger nothing in this class.
        mTwoAdapter.setClickListener(new AreaTypeTwoAdapter.OnTwoClickListener() {
            @Override
            public void onTwoItemClick(int position) {
            }
        });
        mRecyclerView1.setAdapter(mOneAdapter);
        mRecyclerView2.setAdapter(mTwoAdapter);

        // The content is lifted above the navigation bar only when StatusBarUtils reports that the
        // bar is visible.
        if (StatusBarUtils.is_NavBar_visible) {
            RelativeLayout.LayoutParams rel_btn = (RelativeLayout.LayoutParams) mContentLl.getLayoutParams();
            rel_btn.bottomMargin = StatusBarUtils.getNavigationBarHeight(mContext);
            mContentLl.setLayoutParams(rel_btn);
        }
        initPopupwindow(view);
    }

    private void initPopupwindow(View view) {
        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        int height = LinearLayout.LayoutParams.MATCH_PARENT;
        mPopupWindow = new PopupWindow(view, width, height, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(0);
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
    }

    /**
     * 显示popupWindow。
     */
    public void show(View parentV) {
        mPopupWindow.showAtLocation(parentV, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The list must be non-empty, because the second list is seeded from element 0. A null list
     * throws NullPointerException, and an empty one throws IndexOutOfBoundsException.
     */
    public void setData(List<ItemAreaHelpFindHouse> list) {
        mDataList = list;
        mOneAdapter.setData(mDataList);
        mTwoAdapter.setData(mDataList.get(0).list);
    }

    public AreaSecletedModel getSelectedAreaList() {
        AreaSecletedModel model = new AreaSecletedModel();
        List<String> getSiteId = new ArrayList<>();
        // With no data, the returned model has both list and names still null.
        if (LibListUtils.isListNullorEmpty(mDataList)) {
            return model;
        }
        String getName = "";
        for (ItemAreaHelpFindHouse od : mDataList) {

            if (od == null) {
                continue;
            }
            // An entry with no children counts as chosen only through its own isSelect flag.
            if (LibListUtils.isListNullorEmpty(od.list)) {
                if (od.isSelect) {
                    getName += od.siteName + ",";
                    getSiteId.add(od.postSiteId);
                }
                continue;
            }

            // An entry that has children contributes only its selected children, and its own flag
            // is ignored.
            for (ItemAreaHelpFindHouse twoBean : od.list) {
                if (twoBean == null || !twoBean.isSelect) {
                    continue;
                }
                String name = "";
                // A child named 不限 stands for the whole parent, so the parent's name is reported,
                // while the id added is still the child's postSiteId.
                if ("不限".equals(twoBean.siteName)) {
                    name = od.siteName;
                } else {
                    name = twoBean.siteName;
                }
                getName += name + ",";
                getSiteId.add(twoBean.postSiteId);
            }
        }
        model.list = getSiteId;
        // Removes the trailing comma. Example: parent A with no children and selected, plus parent
        // B whose 不限 child is selected, gives names "A,B" and ids [A's id, the child's id].
        model.names = getName.length() > 0 ? getName.substring(0, getName.length() - 1) : getName;
        return model;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel only closes the window. Confirm also notifies the listener after closing.
        if (id == R.id.tv_cancel) {
            mPopupWindow.dismiss();
        } else if (id == R.id.tv_confirm) {
            mPopupWindow.dismiss();
            if (mListener != null) {
                mListener.onConfirm();
            }
        }
    }

    public void setOnclickListener(OnClickItemListener listener) {
        mListener = listener;
    }

    public interface OnClickItemListener {
        void onConfirm();
    }

    /**
     * Holds the selection result: list holds the postSiteId values in the order found, and names
     * holds the matching display names joined with commas.
     */
    public class AreaSecletedModel {
        public List<String> list;
        public String names;
    }
}
