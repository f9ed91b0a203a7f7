/*
 * Drop-down panel with three linked columns for picking a region down to three levels. Each
 * column's adapter reports taps back to this view. The view keeps the chosen index per level in
 * three position fields, flips isSelect flags on the shared entry objects, and switches what the
 * next column shows. Picking a second-level entry that has no children, or any third-level entry,
 * hides the panel and sends the three indices to OnConfirmListener. Tapping view_alpha hides the
 * panel and calls onGone instead.
 */
package com.talteza.view.house.searchcondition.filterregion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.talteza.entity.response.FilterConditionOneLevel;
import com.talteza.entity.response.FilterConditionThreeLevel;
import com.talteza.entity.response.FilterConditionTwoLevel;
import com.talteza.ui.R;

import java.util.List;

/**
 * 选择区域
 */
public class FilterRegionView extends RelativeLayout implements View.OnClickListener,
        FilterRegionOneAdapter.OnOneClickListener,
        FilterRegionTwoAdapter.OnTwoClickListener,
        FilterRegionThreeAdapter.OnThreeClickListener {
    private RecyclerView mRecyclerViewOne, mRecyclerViewTwo, mRecyclerViewThree;
    /**
     * Public and shared by reference with the first two adapters, so all of them read and write
     * the same isSelect flags.
     */
    public List<FilterConditionOneLevel> mRegionList;
    private FilterRegionOneAdapter mOneAdapter;
    private FilterRegionTwoAdapter mTwoAdapter;
    private FilterRegionThreeAdapter mThreeAdapter;
    /**
     * Index into mRegionList. The second position indexes that entry's list, and the third indexes
     * the chosen second-level entry's list, so OnOneClick resets the lower two whenever the first
     * changes.
     */
    private int mOneLevelPosition = 0;
    private int mTwoLevelPosition = 0;
    private int mThreeLevelPosition = 0;

    private LinearLayout mContentLl;
    private OnConfirmListener mConfirmListener;

    public FilterRegionView(Context context) {
        super(context);
        init();
    }

    public FilterRegionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterRegionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Passing this as root attaches the layout to this view, so findViewById on this or on
        // view reaches the same children.
        View view = inflate(getContext(), R.layout.view_filter_region_condition, this);

        mContentLl = findViewById(R.id.ll_region_content);
        mRecyclerViewOne = view.findViewById(R.id.rv1);
        mRecyclerViewTwo = view.findViewById(R.id.rv2);
        mRecyclerViewThree = view.findViewById(R.id.rv3);

        findViewById(R.id.view_alpha).setOnClickListener(this);


        mOneAdapter = new FilterRegionOneAdapter(getContext());
        mTwoAdapter = new FilterRegionTwoAdapter(getContext());
        mThreeAdapter = new FilterRegionThreeAdapter(getContext());

        // This view is registered on all three adapters here, before any setData.
        // FilterRegionTwoAdapter.setData reports the initial second-level index to its listener,
        // so the listener must already be in place.
        mOneAdapter.setClickListener(this);
        mTwoAdapter.setClickListener(this);
        mThreeAdapter.setClickListener(this);
        LinearLayoutManager manager1 = new LinearLayoutManager(getContext());
        manager1.setOrientation(RecyclerView.VERTICAL);
        LinearLayoutManager manager2 = new LinearLayoutManager(getContext());
        manager1.setOrientation(RecyclerView.VERTICAL);
        LinearLayoutManager manager3 = new LinearLayoutManager(getContext());
        manager1.setOrientation(RecyclerView.VERTICAL);
        mRecyclerViewOne.setLayoutManager(manager1);
        mRecyclerViewTwo.setLayoutManager(manager2);
        mRecyclerViewThree.setLayoutManager(manager3);
        mRecyclerViewOne.setAdapter(mOneAdapter);
        mRecyclerViewTwo.setAdapter(mTwoAdapter);
        mRecyclerViewThree.setAdapter(mThreeAdapter);

        // Content height is the screen height minus 250 dp in pixels. Example: if 250 dp converts
        // to 750 px on a 2000 px screen, the content area is 1250 px tall.
        ViewGroup.LayoutParams lp = mContentLl.getLayoutParams();
        lp.height = LibDensityUtils.getScreenHeight() - LibDensityUtils.dp2px(250);
        mContentLl.setLayoutParams(lp);
    }

    /**
     * A null or empty list is ignored and the old data kept. If nothing is flagged,
     * mOneLevelPosition keeps its previous value. mTwoAdapter.setData reports the initial
     * second-level index through onTwoLevelInitPosition. The third column starts from the children
     * of the selected first-level entry's reported second-level entry.
     */
    public void setData(List<FilterConditionOneLevel> regionList) {
        if (LibListUtils.isListNullorEmpty(regionList)) {
            return;
        }
        mRegionList = regionList;

        // 初始默认1级选中选择
        for (int i = 0; i < mRegionList.size(); i++) {
            FilterConditionOneLevel temp = mRegionList.get(i);
            if (temp != null && temp.isSelect) {
                mOneLevelPosition = i;
                break;
            }
        }
        mOneAdapter.setData(regionList);
        // Must run before the lookup below, because its callback updates the mTwoLevelPosition
        // that the lookup reads.
        mTwoAdapter.setData(regionList);
        FilterConditionOneLevel selectedOne = mOneLevelPosition < regionList.size() ? regionList.get(mOneLevelPosition) : null;
        // Any missing link, such as a chosen entry with no children or a mTwoLevelPosition beyond
        // the list, returns and leaves the third column with its previous data.
        if (selectedOne == null || LibListUtils.isListNullorEmpty(selectedOne.list)
                || mTwoLevelPosition >= selectedOne.list.size() || selectedOne.list.get(mTwoLevelPosition) == null) {
            return;
        }
        mThreeAdapter.setData(selectedOne.list.get(mTwoLevelPosition).list);
    }

    /**
     * Same steps as setData(list), but it also shows or hides the first column. When the column is
     * hidden, only the second and third columns appear, for the flagged or previously chosen
     * first-level entry.
     */
    public void setData(List<FilterConditionOneLevel> regionList, boolean isOneLevelShow) {
        if (LibListUtils.isListNullorEmpty(regionList)) {
            return;
        }
        mRegionList = regionList;

        // 初始默认1级选中选择
        for (int i = 0; i < mRegionList.size(); i++) {
            FilterConditionOneLevel temp = mRegionList.get(i);
            if (temp != null && temp.isSelect) {
                mOneLevelPosition = i;
                break;
            }
        }

        if (isOneLevelShow) {
            mRecyclerViewOne.setVisibility(VISIBLE);
        }else {
            mRecyclerViewOne.setVisibility(GONE);
        }

        mOneAdapter.setData(regionList);
        mTwoAdapter.setData(regionList);
        FilterConditionOneLevel selectedOne = mOneLevelPosition < regionList.size() ? regionList.get(mOneLevelPosition) : null;
        if (selectedOne == null || LibListUtils.isListNullorEmpty(selectedOne.list)
                || mTwoLevelPosition >= selectedOne.list.size() || selectedOne.list.get(mTwoLevelPosition) == null) {
            return;
        }
        mThreeAdapter.setData(selectedOne.list.get(mTwoLevelPosition).list);
    }


    @Override
    public void OnOneClick(int position) {
        // 清空之前的选中状态
        List<FilterConditionTwoLevel> oldTwoLevelList = mRegionList.get(mOneLevelPosition).list;
        if (!LibListUtils.isListNullorEmpty(oldTwoLevelList)) {
            FilterConditionTwoLevel oldTwo = oldTwoLevelList.get(mTwoLevelPosition);
            oldTwo.isSelect = false;
            List<FilterConditionThreeLevel> oldThree = oldTwo.list;
            if (!LibListUtils.isListNullorEmpty(oldThree)) {
                oldThree.get(mThreeLevelPosition).isSelect = false;
            }
        }

        // The third column stays hidden until a second-level entry with children is tapped,
        // because its current contents belong to the old choice.
        mRecyclerViewThree.setVisibility(GONE);
        mTwoAdapter.setData(position);
        // Redraws the first column, whose adapter already moved the isSelect flag before calling
        // here.
        mOneAdapter.notifyDataSetChanged();

        mOneLevelPosition = position;

        // The second and third positions start again at 0 for the new entry. The flags of the new
        // entry's children are not touched here.
        mTwoLevelPosition = 0;
        mThreeLevelPosition = 0;
    }

    @Override
    public void onTwoLevelInitPosition(int position) {
        mTwoLevelPosition = position;
    }

    @Override
    public void OnTwoClick(int position) {
        // mTwoLevelPosition still holds the previous second-level choice until it is reassigned at
        // the end of this block.
        List<FilterConditionTwoLevel> twoChoiceList = mRegionList.get(mOneLevelPosition).list;
        if (!LibListUtils.isListNullorEmpty(twoChoiceList)) {
            List<FilterConditionThreeLevel> threeChoiceList = twoChoiceList.get(position).list;
            if (LibListUtils.isListNullorEmpty(threeChoiceList)) {
                // Leaf entry: the position is stored before confirmFilter, so the listener
                // receives the tapped index as it closes the panel.
                mTwoLevelPosition = position;
                mRecyclerViewThree.setVisibility(GONE);
                confirmFilter();
            }else {
                // Entry with children: the third column opens on them and the panel stays open
                // until a third-level tap.
                mRecyclerViewThree.setVisibility(VISIBLE);
                mThreeAdapter.setData(threeChoiceList);
            }

            // 重置之前2级下的3级选择为第一项
            FilterConditionTwoLevel oldTwo = twoChoiceList.get(mTwoLevelPosition);
            List<FilterConditionThreeLevel> oldThreeChoiceList = oldTwo.list;
            if (!LibListUtils.isListNullorEmpty(oldThreeChoiceList)) {
                oldThreeChoiceList.get(mThreeLevelPosition).isSelect = false;
                oldThreeChoiceList.get(0).isSelect = true;
            }

            // Example: with a previous choice of 0 at third-level index 2, a tap on 1 clears child
            // 2 of entry 0 and sets its child 0, then the positions become 1 and 0.
            mTwoLevelPosition = position;
            mThreeLevelPosition = 0;

        }
    }

    @Override
    public void OnThreeClick(int position) {
        // Relies on mOneLevelPosition and mTwoLevelPosition pointing at the entry whose children
        // the third column shows, which OnTwoClick sets up before opening that column.
        List<FilterConditionTwoLevel> twoLevelList = mRegionList.get(mOneLevelPosition).list;
        FilterConditionTwoLevel twoLevel = twoLevelList.get(mTwoLevelPosition);
        List<FilterConditionThreeLevel> threeLevelList = twoLevel.list;

        // 切换选中状态
        threeLevelList.get(mThreeLevelPosition).isSelect = false;
        threeLevelList.get(position).isSelect = true;

        mThreeLevelPosition = position;
        mThreeAdapter.notifyDataSetChanged();
        confirmFilter();
    }

    /**
     * 确定筛选
     */
    private void confirmFilter() {
        // Hides the panel, then reports three indices: into mRegionList, into the chosen entry's
        // list, and into that entry's children.
        setVisibility(View.GONE);
        if (mConfirmListener != null) {
            mConfirmListener.onConfirmClick(mOneLevelPosition, mTwoLevelPosition, mThreeLevelPosition);
        }
    }

    @Override
    public void onClick(View v) {
        // Only view_alpha is registered in init. Tapping it closes the panel without reporting
        // positions and leaves any flags already changed as they are.
        if (v.getId() == R.id.view_alpha) {
            setVisibility(View.GONE);
            if (mConfirmListener != null) {
                mConfirmListener.onGone();
            }
        }
    }

    /**
     * 设置点击监听
     */
    public void setConfirmListener(OnConfirmListener listener) {
        this.mConfirmListener = listener;
    }

    /**
     * onConfirmClick carries the three chosen indices, while onGone reports a close without a
     * choice.
     */
    public interface OnConfirmListener {
        /**
         * 点击完成操作
         */
        void onConfirmClick(int onePosition, int twoPosition, int threePosition);

        /**
         * 点击空白，取消操作
         */
        void onGone();
    }
}
