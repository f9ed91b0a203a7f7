/*
 * Shows a titled block of pushed house items in a vertical RecyclerView, with a load-more bar, a
 * tips panel that takes the list's place, and optional per-row checkboxes. Callers configure it
 * through chained setters that return the view, then pass the rows to the inner adapter through
 * setData. The adapter and the outer view share mCheckboxVisible and mSelectedItems. Rows read the
 * flag when they are bound, and checkbox taps write into the list that getSelectedItems returns.
 * Row taps open a detail page, and load-more taps reach the registered OnOrderBlockListener along
 * with the current load-more type.
 */
package com.ellazo.agent.view.personinfo.getorder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.entity.common.HouseListItem;
import com.dradebex.library.entity.common.PushShowModule;
import com.dradebex.library.view.common.BaseViewHolder;
import com.dradebex.library.view.common.HouseListItemView;
import com.ellazo.agent.entity.response.PushHouseItem;
import com.talteza.ui.R;
import com.talteza.utils.JumpUtils;

import java.util.ArrayList;
import java.util.List;

public class AgentOrderBlockView extends RelativeLayout {
    private Context mContext;
    private TextView mTitleTv;
    private PushHouseItemAdapter mPushAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayout mLoadMoreRl;
    private View mDivider;
    private RelativeLayout mContentRl;
    private RelativeLayout mTipsRl;
    private TextView mTip1Tv;
    private TextView mTip2Tv;
    /**
     * Passed back unchanged in onLoadMore so one listener can tell blocks apart; it stays 0 until
     * setLoadMoreType is called.
     */
    private int mLoadMoreType;
    private OnOrderBlockListener mListener;
    private boolean mCheckboxVisible = false;
    /**
     * Only setCheckboxVisible creates this list, so call it before clearSelectedItems or any
     * checkbox tap, since both use the list; until then getSelectedItems returns null.
     */
    private List<PushHouseItem> mSelectedItems;

    public AgentOrderBlockView(Context context) {
        this(context, null);
    }

    public AgentOrderBlockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AgentOrderBlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // Inflates the layout into this view itself, so the findViewById calls below search its
        // inflated children.
        inflate(mContext, R.layout.view_push_house, this);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mPushAdapter = new PushHouseItemAdapter(mContext);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_push_item);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mPushAdapter);
        mDivider = findViewById(R.id.divider);
        mContentRl = (RelativeLayout) findViewById(R.id.rl_content);
        mTipsRl = (RelativeLayout) findViewById(R.id.rl_tips);
        mTip1Tv = (TextView) findViewById(R.id.tip1);
        mTip2Tv = (TextView) findViewById(R.id.tip2);
        mLoadMoreRl = (LinearLayout) findViewById(R.id.rl_load_more);
        // The listener is read at tap time, so it can be registered after construction; with no
        // listener the tap does nothing.
        mLoadMoreRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onLoadMore(mLoadMoreType);
                }
            }
        });
    }

    /**
     * The adapter keeps the given list and redraws every row; null gives an empty list.
     */
    public AgentOrderBlockView setData(List<PushHouseItem> data) {
        mPushAdapter.setdata(data);
        return this;
    }

    public AgentOrderBlockView setLoadVisible(int visible) {
        mLoadMoreRl.setVisibility(visible);
        return this;
    }

    public AgentOrderBlockView setLoadMoreType(int type) {
        mLoadMoreType = type;
        return this;
    }

    public AgentOrderBlockView setContentBackGround(Drawable drawable) {
        mContentRl.setBackground(drawable);
        return this;
    }

    public AgentOrderBlockView setTitle(String title) {
        // A null or empty title keeps the previous text instead of clearing it.
        if (TextUtils.isEmpty(title)) {
            return this;
        }
        mTitleTv.setText(title);
        return this;
    }

    public AgentOrderBlockView setTitleVisible(boolean visible) {
        mTitleTv.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public AgentOrderBlockView setTips(String title1, String title2) {
        // Neither tip is updated when title1 is empty, even if title2 has text.
        if (TextUtils.isEmpty(title1)) {
            return this;
        }

        mTip1Tv.setText(title1);
        mTip2Tv.setText(title2);
        return this;
    }

    public AgentOrderBlockView setTipsVisible(boolean visible) {
        // Tips and list take turns: showing the tips hides the RecyclerView, and hiding them shows
        // it again.
        mTipsRl.setVisibility(visible ? VISIBLE : GONE);
        mRecyclerView.setVisibility(visible ? GONE : VISIBLE);
        return this;
    }

    /**
     * 设置列表是否有选择按钮
     *
     * @param show true 为显示按钮
     */
    public AgentOrderBlockView setCheckboxVisible(boolean show) {
        // The flag only takes effect when rows are next bound, so call this before setData. Each
        // call starts a new empty selection list, and any isSelected flags already set on items
        // stay as they are.
        mCheckboxVisible = show;
        mSelectedItems = new ArrayList<>();
        return this;
    }

    /**
     * 获取所有选中的房源数据
     */
    public List<PushHouseItem> getSelectedItems() {
        return mSelectedItems;
    }

    public void clearSelectedItems() {
        // Empties the list but leaves each item's isSelected flag and its checkbox unchanged.
        mSelectedItems.clear();
    }

    /**
     * 设置底部下划线是否可见
     *
     * @param show true 为显示
     */
    public AgentOrderBlockView setDividerVisible(boolean show) {
        mDivider.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    public void setOrderBlockListener(OnOrderBlockListener listener) {
        mListener = listener;
    }

    public interface OnOrderBlockListener {
        void onLoadMore(int type);
    }

    /**
     * An inner class, so that rows can read mCheckboxVisible and write into mSelectedItems of the
     * enclosing view; each row holds a checkbox column, a HouseListItemView and an optional time
     * label.
     */
    public class PushHouseItemAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        private Context mContext;

        private List<PushHouseItem> mListData;

        public PushHouseItemAdapter(Context context) {
            this.mContext = context;
        }

        public void setdata(List<PushHouseItem> dataList) {
            this.mListData = dataList;
            notifyDataSetChanged();
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_item_houst_list_with_checkbox, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(BaseViewHolder houseHolder, int position) {
            RelativeLayout rlCheckbox = (RelativeLayout) houseHolder.getView(R.id.rl_left_checkbox);
            CheckBox checkbox = (CheckBox) houseHolder.getView(R.id.cb_checkbox);
            ImageView iv_status_img = (ImageView) houseHolder.getView(R.id.iv_status_img);
            // The box ignores taps itself; the surrounding rlCheckbox handles them, so the box,
            // the item's isSelected flag and mSelectedItems change together.
            checkbox.setClickable(false);
            TextView timedesc_TV = (TextView) houseHolder.getView(R.id.tv_time);
            HouseListItemView itemView = (HouseListItemView) houseHolder.getView(R.id.item_houseList);
            rlCheckbox.setVisibility(mCheckboxVisible ? VISIBLE : GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemView.getLayoutParams();
            if (mCheckboxVisible) {
                // Margins are reset on every bind because recycled rows move between modes;
                // checkbox mode adds a -15dp right margin to the 5dp top margin that both modes
                // use.
                params.setMargins(0, LibDensityUtils.dp2px(5), LibDensityUtils.dp2px(-15), 0);
            } else {
                params.setMargins(0, LibDensityUtils.dp2px(5), 0, 0);
            }
            PushHouseItem item = mListData.get(position);
            // Checked state comes from the item, not from the recycled view, so a reused row shows
            // the selection of its new item.
            checkbox.setChecked(item.isSelected);
            itemView.setData(item.houseDetail);
            // A non-empty timeDesc shows the time label in place of the house view's divider;
            // timeColor must then be a string Color.parseColor accepts, such as #FF7500, or it
            // throws IllegalArgumentException.
            if (!TextUtils.isEmpty(item.timeDesc)) {
                timedesc_TV.setText(item.timeDesc);
                timedesc_TV.setTextColor(Color.parseColor(item.timeColor));
                itemView.setDividerVisible(GONE);
                timedesc_TV.setVisibility(VISIBLE);
            } else {
                itemView.setDividerVisible(VISIBLE);
                timedesc_TV.setVisibility(View.GONE);
            }
            // The detail entity is kept in the view tag so the click handler reads the row's
            // current data; a null houseDetail makes the tap do nothing.
            itemView.setTag(item.houseDetail);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HouseListItem itemData = (HouseListItem) view.getTag();
                    if (itemData == null) {
                        return;
                    }
                    //跳转
                    PushShowModule pushShowModule = new PushShowModule();
                    pushShowModule.hideHouseNum = false;
                    Intent pushShowModuleIntent = new Intent();
                    pushShowModuleIntent.putExtra("house_id", itemData.id);
                    pushShowModuleIntent.putExtra("push_show_module", pushShowModule);
                    JumpUtils.JumpDetailPage(mContext, pushShowModuleIntent, itemData);
                }
            });
            // Position and checkbox are stored as tags and read again at tap time; each bind
            // overwrites them, so a recycled row points at its current position.
            rlCheckbox.setTag(R.id.tag_first, position);
            rlCheckbox.setTag(R.id.tag_second, checkbox);
            rlCheckbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int currentPosition = (int) view.getTag(R.id.tag_first);
                    CheckBox cb = (CheckBox) view.getTag(R.id.tag_second);
                    // Works from the state before the tap. An unchecked box gives isChecked false,
                    // so the item becomes selected, the box is checked and the item is appended. A
                    // checked box reverses this and removes the item if it is in the list.
                    boolean isChecked = cb.isChecked();
                    PushHouseItem selectedItem = mListData.get(currentPosition);
                    selectedItem.isSelected = !isChecked;
                    cb.setChecked(!isChecked);
                    if (isChecked) {
                        if (mSelectedItems.contains(selectedItem)) {
                            mSelectedItems.remove(selectedItem);
                        }
                    } else {
                        mSelectedItems.add(selectedItem);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so nothing is drawn before setData.
            return mListData == null ? 0 : mListData.size();
        }
    }

}
