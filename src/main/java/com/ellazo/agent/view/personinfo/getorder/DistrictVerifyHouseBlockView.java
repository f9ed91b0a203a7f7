/*
 * Shows a titled, vertical list of houses pushed for verification, where each row can also show a
 * tick box, a verification-status icon and a bottom button. The builder-style setters configure
 * the block, and setData hands the list to the inner adapter. The two visibility flags are read
 * only when a row is bound, so they must be set before setData (or before rows rebind). Ticking a
 * row updates the item's isSelected flag and the shared mSelectedItems list. Tapping the bottom
 * button passes the row index to OnOrderBlockListener, and updateView then writes isPass and
 * rebinds that row. Tapping the house opens its detail page with flags built from isPass.
 */
package com.ellazo.agent.view.personinfo.getorder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.entity.common.HouseListItem;
import com.dradebex.library.entity.common.PushShowModule;
import com.dradebex.library.view.common.BaseViewHolder;
import com.dradebex.library.view.common.HouseListItemView;
import com.ellazo.agent.entity.response.VerifyHouseItem;
import com.ellazo.agent.ui.personinfo.AgentVerifyHouseActiity;
import com.talteza.ui.R;
import com.talteza.utils.JumpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名: DistrictVerifyHouseBlockView
 * @功能描述: 服务-核验推送接单-推送房源列表View
 */
public class DistrictVerifyHouseBlockView extends RelativeLayout {

    private Context mContext;
    private TextView mTitleTv;
    private RecyclerView mRecyclerView;
    private PushHouseItemAdapter mPushAdapter;
    /**
     * Read by the adapter at bind time only; changing it does not rebind rows already on screen.
     */
    private boolean mCheckboxVisible = false;
    /**
     * Read at bind time for each row's button and for the detail page's verifyPos; changing it
     * does not rebind shown rows.
     */
    private boolean mBottomButtonVisible = false;
    /**
     * Items ticked by the user, in tick order; only the row tick handler and clearSelectedItems
     * change it, and getSelectedItems returns this same list object, so callers see later changes.
     */
    private List<VerifyHouseItem> mSelectedItems;
    private RelativeLayout mContentRl;
    private RelativeLayout mTipsRl;
    private TextView mTip1Tv;
    private TextView mTip2Tv;
    private OnOrderBlockListener mListener;

    public DistrictVerifyHouseBlockView(Context context) {
        this(context, null);
    }

    public DistrictVerifyHouseBlockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DistrictVerifyHouseBlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.view_verify_house_block, this);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mPushAdapter = new PushHouseItemAdapter(mContext);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_push_item);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mPushAdapter);

        mContentRl = (RelativeLayout) findViewById(R.id.rl_content);
        mTipsRl = (RelativeLayout) findViewById(R.id.rl_tips);
        mTip1Tv = (TextView) findViewById(R.id.tip1);
        mTip2Tv = (TextView) findViewById(R.id.tip2);
        mSelectedItems = new ArrayList<>();
    }

    /**
     * The adapter keeps the caller's list object itself, so updateView and the tick handler change
     * the caller's items; mSelectedItems is not cleared here.
     */
    public DistrictVerifyHouseBlockView setData(List<VerifyHouseItem> itemList) {
        mPushAdapter.setdata(itemList);
        return this;
    }

    public DistrictVerifyHouseBlockView setContentBackGround(Drawable drawable) {
        mContentRl.setBackground(drawable);
        return this;
    }

    /**
     * A null or empty title is ignored and the previous text stays.
     */
    public DistrictVerifyHouseBlockView setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return this;
        }
        mTitleTv.setText(title);
        return this;
    }

    public DistrictVerifyHouseBlockView setTitleVisible(boolean visible) {
        mTitleTv.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /**
     * Only an empty tip1 skips the update; tip2 is set as given, even if empty.
     */
    public DistrictVerifyHouseBlockView setTips(String tip1, String tip2) {
        if (TextUtils.isEmpty(tip1)) {
            return this;
        }
        mTip1Tv.setText(tip1);
        mTip2Tv.setText(tip2);
        return this;
    }

    /**
     * The tips panel and the list are mutually exclusive: showing tips hides the RecyclerView and
     * hiding them shows it.
     */
    public DistrictVerifyHouseBlockView setTipsVisible(boolean visible) {
        mTipsRl.setVisibility(visible ? VISIBLE : GONE);
        mRecyclerView.setVisibility(visible ? GONE : VISIBLE);
        return this;
    }

    public DistrictVerifyHouseBlockView setCheckboxVisible(boolean visible) {
        mCheckboxVisible = visible;
        return this;
    }

    /**
     * 设置是否显示底部操作按钮
     */
    public DistrictVerifyHouseBlockView setBottomButtonVisible(boolean visible) {
        mBottomButtonVisible = visible;
        return this;
    }

    public List<VerifyHouseItem> getSelectedItems() {
        return mSelectedItems;
    }

    /**
     * Only empties the list; each item's isSelected flag and the ticked boxes on screen keep their
     * state.
     */
    public void clearSelectedItems() {
        mSelectedItems.clear();
    }

    /**
     * 修改核验状态
     */
    public void updateView(int pos, int isPass) {
        // Only 0 and 1 are written; any other value leaves isPass unchanged, but the row is still
        // rebound. pos must be a valid index in the adapter list, or get throws. Example:
        // updateView(2, 1) marks item 2 as passed, and the rebind shows the qualify icon and the
        // not-qualified button text.
        if (isPass == 1) {
            mPushAdapter.getDataList().get(pos).isPass = 1;
        } else if (isPass == 0) {
            mPushAdapter.getDataList().get(pos).isPass = 0;
        }
        mPushAdapter.notifyItemChanged(pos);
    }

    /**
     * A non-static inner class, so binding and the click handlers read the outer view's flags,
     * mSelectedItems and mListener directly.
     */
    public class PushHouseItemAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        private Context mContext;
        private List<VerifyHouseItem> mListData;

        public PushHouseItemAdapter(Context context) {
            mContext = context;
        }

        /**
         * Stores the reference and rebinds every row.
         */
        public void setdata(List<VerifyHouseItem> itemList) {
            mListData = itemList;
            notifyDataSetChanged();
        }

        public List<VerifyHouseItem> getDataList() {
            return mListData;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflated against the parent for layout params but not attached, since the
            // RecyclerView attaches holders itself.
            return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_item_houst_list_block_verify_house, parent, false));
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, final int position) {
            RelativeLayout leftCheckboxBlock = (RelativeLayout) holder.getView(R.id.rl_left_checkbox);
            TextView topTips = (TextView) holder.getView(R.id.tv_agent_info);
            ImageView statusView = (ImageView) holder.getView(R.id.iv_status_img);
            View divider = holder.getView(R.id.divider);
            View divider2 = holder.getView(R.id.ll_divider2);
            CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_checkbox);
            // The box ignores its own taps; the surrounding leftCheckboxBlock handles toggling, so
            // the box, isSelected and mSelectedItems change together.
            checkBox.setClickable(false);
            TextView bottomButton = (TextView) holder.getView(R.id.tv_button);
            HouseListItemView houseListItem = (HouseListItemView) holder.getView(R.id.item_houseList);
            houseListItem.setDividerVisible(View.GONE);

            // 初始化
            leftCheckboxBlock.setVisibility(mCheckboxVisible ? VISIBLE : GONE);
            bottomButton.setVisibility(mBottomButtonVisible ? VISIBLE : GONE);
            // Margins are reset on every bind because holders are reused. Both cases keep a 5dp
            // top margin, and with the tick box shown a -15dp right margin lets the house item
            // reach 15dp past its right edge.
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) houseListItem.getLayoutParams();
            if (mCheckboxVisible) {
                layoutParams.setMargins(0, LibDensityUtils.dp2px(5), LibDensityUtils.dp2px(-15), 0);
            } else {
                layoutParams.setMargins(0, LibDensityUtils.dp2px(5), 0, 0);
            }
            houseListItem.setLayoutParams(layoutParams);

            // A null entry stops binding after the common visibility and margin setup above.
            final VerifyHouseItem item = mListData.get(position);
            if (item == null) {
                return;
            }
            // 提示信息文本
            topTips.setVisibility(TextUtils.isEmpty(item.agentText) ? View.GONE : View.VISIBLE);
            topTips.setText(item.agentText);
            //分割线设置
            if (position == 0) {
                divider.setVisibility(View.GONE);
                divider2.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(item.agentText)) {
                    divider.setVisibility(View.GONE);
                    divider2.setVisibility(View.VISIBLE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                    divider2.setVisibility(View.GONE);
                }
            }

            // 底部按钮
            bottomButton.setText(item.isPass == 0 ? mContext.getString(R.string.str_re_qualified) : mContext.getString(R.string.str_re_not_qualified));
            bottomButton.setTag(position);
            // 核验状态
            statusView.setVisibility(item.isPass < 0 ? View.GONE : View.VISIBLE);
            statusView.setImageDrawable(item.isPass == 0 ? mContext.getResources().getDrawable(R.drawable.not_qualify) : mContext.getResources().getDrawable(R.drawable.qualify));
            // Checkbox
            checkBox.setChecked(item.isSelected);

            houseListItem.setData(item.houseDetail);
            // Does nothing if the item has no houseDetail. Otherwise it chooses which verify
            // actions the detail page offers: both when isPass < 0, only pass when isPass is 0,
            // and only not-pass when isPass is 1. For example, isPass = 0 sets only
            // showVerifyPass.
            houseListItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    HouseListItem houseListItem = item.houseDetail;
                    if (houseListItem == null) {
                        return;
                    }
                    PushShowModule pushShowModule = new PushShowModule();
                    if (item.isPass < 0) {
                        pushShowModule.showVerifyPass = true;
                        pushShowModule.showVerifyNotPass = true;
                    } else if (item.isPass == 0) {
                        pushShowModule.showVerifyPass = true;
                    } else if (item.isPass == 1) {
                        pushShowModule.showVerifyNotPass = true;
                    }
                    pushShowModule.hideBottom = false;
                    pushShowModule.verifyId = item.recId;
                    // The row position is sent only when bottom buttons are shown; otherwise it is
                    // -1.
                    pushShowModule.verifyPos = mBottomButtonVisible ? position : -1;
                    pushShowModule.hideHouseNum = false;

                    Intent intent = new Intent();
                    intent.putExtra("house_id", houseListItem.id);
                    intent.putExtra("push_show_module", pushShowModule);
                    JumpUtils.JumpDetailPage(mContext, intent, houseListItem, AgentVerifyHouseActiity.REQUEST_CODE);
                }
            });

            // The tick handler reads the row position and that row's CheckBox back from these two
            // tags.
            leftCheckboxBlock.setTag(R.id.tag_first, position);
            leftCheckboxBlock.setTag(R.id.tag_second, checkBox);
            leftCheckboxBlock.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state is the inverse of what the box shows. On a tick the item is
                    // appended to mSelectedItems; on an untick it is removed if present. Example:
                    // tapping an unticked row sets isSelected true, ticks the box and adds the
                    // item.
                    int pos = (int) v.getTag(R.id.tag_first);
                    CheckBox checkBox1 = (CheckBox) v.getTag(R.id.tag_second);
                    boolean isChecked = checkBox1.isChecked();
                    VerifyHouseItem item = mListData.get(pos);
                    item.isSelected = !isChecked;
                    checkBox1.setChecked(!isChecked);
                    if (isChecked) {
                        if (mSelectedItems.contains(item)) {
                            mSelectedItems.remove(item);
                        }
                    } else {
                        mSelectedItems.add(item);
                    }
                }
            });

            bottomButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes from the tag set at bind; with no listener registered the
                    // tap is ignored.
                    int pos = (int) v.getTag();
                    if (mListener != null) {
                        mListener.onChangeQualified(pos);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Before setData the list is null and counts as zero rows.
            return mListData == null ? 0 : mListData.size();
        }
    }

    /**
     * Receives the adapter index of the tapped row, which is the index that updateView expects.
     */
    public interface OnOrderBlockListener {
        void onChangeQualified(int position);
    }

    /**
     * Holds one listener and replaces any earlier one; null turns off the button callbacks.
     */
    public void setOrderBlockListener(OnOrderBlockListener listener) {
        mListener = listener;
    }

}
