/*
 * Shows a three-level area picker: it fetches an area tree over HTTP, shows the first, second and
 * third levels in three stacked lists, and records picks for the current first-level item only.
 * Clicks on the lists, and taps on entries in the chosen-items view, update three things in step:
 * the isSelect flags inside the fetched tree, the mSelectedArray map, and the chosen-items view.
 * Confirm turns the map into a comma-separated summary, and getAreaList/getInputData turn it into
 * postSiteIds. The click callbacks index into mResponse and mSelectedArray, so requestAreaData
 * must succeed before the user interacts.
 */
package com.talteza.view.personinfo.helpfind;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.view.CustomLinearLayoutManager;
import com.dradebex.library.view.CustomRecyclerView;
import com.talteza.entity.input.HelpFindHouseAddDemandInput;
import com.talteza.entity.response.HelpFindHouseAreaResponse;
import com.talteza.entity.response.ItemAreaHelpFindHouse;
import com.talteza.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Function 帮我找房里的区域组件
 */
public class HelpFindHouseChooseAreaView extends RelativeLayout implements View.OnClickListener{
    private Context mContext;
    private CustomRecyclerView mRecyclerView2, mRecyclerView3;
    private RecyclerView mRecyclerView1;
    private TextView mClearTv, mConfirmTv, mChooseDescTv, mTitleTagTv;
    private LinearLayout mContentLl;
    private RelativeLayout mSwitchViewRl;
    private FindHouseAreaOneAdapter mOneAdapter;
    private FindHouseAreaTwoAdapter mTwoAdapter;
    private FindHouseAreaThreeAdapter mThreeAdapter;
    private CustomLinearLayoutManager mLm1, mLm2, mLm3;
    /**
     * Area tree from the last successful request. list holds the first-level items, each item's
     * list holds its second level, and each of those holds its third level; every callback below
     * indexes into it.
     */
    private HelpFindHouseAreaResponse mResponse;
    /**
     * Picks under the current first-level item only. The key is a second-level index and the value
     * lists the chosen third-level indices, where index 0 is the no-limit entry; a key with an
     * empty list stands for the whole second-level item, as clear() leaves it.
     */
    private SparseArray<List<Integer>> mSelectedArray;
    private EditText mExtraEt;
    private FindHouseAreaAlreadyChooseView mAlreadyChooseView;
    /**
     * Indices of the expanded first-level item, the expanded second-level item and the last
     * clicked third-level item; all three start at 0.
     */
    private int mOnePosition = 0, mTwoPosition = 0, mThrPosition = 0;


    public HelpFindHouseChooseAreaView(Context context) {
        this(context, null);
    }

    public HelpFindHouseChooseAreaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here; the layout is inflated and wired in init(), but the lists
     * stay empty until requestAreaData is called.
     */
    public HelpFindHouseChooseAreaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    //组件初始化
    private void init(){
        // Inflating with this as root attaches the layout as children of this RelativeLayout, so
        // the findViewById calls below resolve inside it.
        inflate(mContext, R.layout.view_help_find_house_choose_area, this);

        mTitleTagTv = findViewById(R.id.tv_area_tag);
        mSwitchViewRl = findViewById(R.id.rl_switch_show_hide);
        mChooseDescTv = findViewById(R.id.tv_choose_area);
        mContentLl = findViewById(R.id.ll_content);
        mClearTv = findViewById(R.id.tv_clear);
        mConfirmTv = findViewById(R.id.tv_confirm);
        mExtraEt =  findViewById(R.id.et_expet_price);
        mRecyclerView1 = findViewById(R.id.rv_choose_area1);
        mRecyclerView2 = findViewById(R.id.rv_choose_area2);
        mRecyclerView3 = findViewById(R.id.rv_choose_area3);
        mAlreadyChooseView = findViewById(R.id.already_choose_view);
        mAlreadyChooseView.setOnItemClickListener(mAreaChooseListener);
        mLm1 = new CustomLinearLayoutManager(mContext);
        mLm1.setOrientation(LinearLayoutManager.VERTICAL);
        // Only the first list has scrolling switched off here; the third list's scrolling is
        // toggled later by onDataEmpty.
        mLm1.setScrollEnabled(false);
        mLm2 = new CustomLinearLayoutManager(mContext);
        mLm2.setOrientation(LinearLayoutManager.VERTICAL);
        mLm3 = new CustomLinearLayoutManager(mContext);
        mLm3.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView1.setLayoutManager(mLm1);
        mRecyclerView2.setLayoutManager(mLm2);
        mRecyclerView3.setLayoutManager(mLm3);
        mOneAdapter = new FindHouseAreaOneAdapter(mContext);
        mTwoAdapter = new FindHouseAreaTwoAdapter(mContext);
        mThreeAdapter = new FindHouseAreaThreeAdapter(mContext);
        mOneAdapter.setClickListener(mOneAdapterListener);
        mTwoAdapter.setClickListener(mTwoAdapterListener);
        mThreeAdapter.setClickListener(mThrAdapterListener);
        mRecyclerView1.setAdapter(mOneAdapter);
        mRecyclerView2.setAdapter(mTwoAdapter);
        mRecyclerView3.setAdapter(mThreeAdapter);
        mSwitchViewRl.setOnClickListener(this);
        mClearTv.setOnClickListener(this);
        mConfirmTv.setOnClickListener(this);
        mRecyclerView2.setNoDispatchNestedScroll();
        mRecyclerView3.setNoDispatchNestedScroll();
    }

    //请求帮我找房的区域内容
    public void requestAreaData(){
        // Fetches the tree with no parameters; onFailed does nothing, so the lists keep whatever
        // they showed before.
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().HELP_FIND_HOUSE_AREA,
                null, new IHttpCallBack<HelpFindHouseAreaResponse>() {
                    @Override
                    public void onSuccess(HelpFindHouseAreaResponse response) {
                        if (response == null){
                            return;
                        }
                        // A fresh map drops every earlier pick, but the positions are kept, so the
                        // second and third lists open at the indices already stored (0 on the
                        // first load).
                        mSelectedArray = new SparseArray<>();
                        mResponse = response;
                        mOneAdapter.setData(response.list);
                        mAlreadyChooseView.setData(response);
                        // An empty first level leaves the other two lists unfilled.
                        if (LibListUtils.isListNullorEmpty(response.list)){
                            return;
                        }
                        List<ItemAreaHelpFindHouse> twoList = response.list.get(mOnePosition).list;
                        if (LibListUtils.isListNullorEmpty(twoList)){
                            return;
                        }
                        mTwoAdapter.setData(twoList);
                        List<ItemAreaHelpFindHouse> thrList = twoList.get(mTwoPosition).list;
                        mThreeAdapter.setData(thrList);
                    }

                    @Override
                    public void onFailed(String msg) {

                    }
                });
    }


    //一级列表的点击回调
    private FindHouseAreaOneAdapter.OnOneClickListener mOneAdapterListener = new FindHouseAreaOneAdapter.OnOneClickListener() {
        @Override
        public void onOneClick(int position) {
            //只要一级列表的条目被点击了，就将之前的选择全部清空
            if (mSelectedArray != null){
                // Clear the isSelect flags of each stored second-level item and its chosen
                // third-level items, still under the old mOnePosition, before switching.
                for (int i = 0; i < mSelectedArray.size(); i++){
                    int psn = mSelectedArray.keyAt(i);
                    List<Integer> list = mSelectedArray.get(psn);
                    ItemAreaHelpFindHouse two = mResponse.list.get(mOnePosition).list.get(psn);
                    two.isSelect = false;
                    for (int j = 0; j < list.size(); j++){
                        Integer thr = list.get(j);
                        two.list.get(thr).isSelect = false;
                    }
                }
            }
            // Picks only ever cover one first-level item, so switching drops them from both the
            // map and the chosen-items view.
            mSelectedArray.clear();
            mAlreadyChooseView.clearItems();

            // The new first-level item opens with its first second-level child expanded.
            mOnePosition = position;
            mTwoPosition = 0;
            mThrPosition = 0;
            ItemAreaHelpFindHouse one = mResponse.list.get(mOnePosition);
            if (one != null){
                mTwoAdapter.setData(one.list);
                ItemAreaHelpFindHouse two = one.list.get(mTwoPosition);
                if (two != null){
                    mThreeAdapter.setData(two.list);
                }
            }

        }
    };

    //二级列表的点击回调
    private FindHouseAreaTwoAdapter.OnTwoClickListener mTwoAdapterListener = new FindHouseAreaTwoAdapter.OnTwoClickListener() {
        @Override
        public SparseArray<List<Integer>> getSelectedData() {
            // Returns the live map itself, so the adapter sees later changes made here.
            return mSelectedArray;
        }

        @Override
        public int getLastPosition() {
            return mTwoPosition;
        }

        @Override
        public void onNoLimit(int position) {
            // Choosing no limit at the second level resets everything through clear(), which
            // leaves second-level item 0 marked as selected.
            clear();
        }

        @Override
        public void onTwoItemClick(int position) {
            // Before switching, mark the item being left as selected only if it still has picks,
            // and redraw its row. For example, with picks [2, 5] under index 1, clicking index 4
            // sets item 1's isSelect to true and then expands item 4.
            List<Integer> selectedThrList = mSelectedArray.get(mTwoPosition);
            ItemAreaHelpFindHouse oldTwo = mResponse.list.get(mOnePosition).list.get(mTwoPosition);
            if (LibListUtils.isListNullorEmpty(selectedThrList)){
                oldTwo.isSelect = false;
            } else {
                oldTwo.isSelect = true;
            }
            mTwoAdapter.notifyItemChanged(mTwoPosition);

            mTwoPosition = position;
            ItemAreaHelpFindHouse two = mResponse.list.get(mOnePosition).list.get(mTwoPosition);
            // The third list now shows the newly expanded item's children; picks stored for other
            // second-level items stay in the map.
            mThreeAdapter.setData(two.list);
        }
    };

    //三级列表的点击回调
    private FindHouseAreaThreeAdapter.OnThreeClickListener mThrAdapterListener = new FindHouseAreaThreeAdapter.OnThreeClickListener() {
        @Override
        public void onThreeClick(int threePosition, boolean isChoose) {
            mThrPosition = threePosition;
            if (isChoose){
                List<Integer> list = mSelectedArray.get(mTwoPosition);
                if (list == null){
                    list = new ArrayList<>();
                }
                //（1）添加选择的条目，（2）如果选择的条目中有“不限”，则将“不限”移除
                list.add(mThrPosition);
                // The add runs before this check, so choosing any item drops a stored no-limit
                // pick: [0] plus 3 becomes [0, 3], then [3], and the chosen-items view removes its
                // no-limit entry for this second-level item.
                if (list.contains(0)){//已经选择不限
                    // The Integer cast selects List.remove(Object), which removes the value 0
                    // rather than the element at index 0; the same cast is used in every remove
                    // below.
                    list.remove((Integer)0);
                    mAlreadyChooseView.removeNoLimit(mOnePosition, mTwoPosition);
                }
                // The put is needed when the list was just created, because it is not yet in the
                // map.
                mSelectedArray.put(mTwoPosition, list);
                mAlreadyChooseView.addItem(mOnePosition,mTwoPosition,mThrPosition);
            } else {
                List<Integer> list = mSelectedArray.get(mTwoPosition);
                // Nothing stored for this second-level item means there is nothing to undo.
                if (list == null){
                    return;
                }
                list.remove((Integer)mThrPosition);
                // An empty list is deleted so the key no longer counts as a pick.
                if (list.size() <= 0){
                    mSelectedArray.delete(mTwoPosition);
                }
                mAlreadyChooseView.removeItem(mOnePosition,mTwoPosition,mThrPosition);
            }
        }

        @Override
        public void onNoLimit(int threePosition, boolean isChoose) {
            mThrPosition = threePosition;
            if (isChoose){
                List<Integer> list = mSelectedArray.get(mTwoPosition);
                if (list == null){
                    list = new ArrayList<>();
                }
                // The previous list, possibly null, is passed to the chosen-items view before it
                // is cleared, so the view can swap those entries for the no-limit entry.
                mAlreadyChooseView.addNoLimit(mOnePosition,mTwoPosition,mSelectedArray.get(mTwoPosition));

                // No limit replaces every other pick under this second-level item: [2, 5] becomes
                // [threePosition].
                list.clear();
                list.add(mThrPosition);
                mSelectedArray.put(mTwoPosition, list);
            } else {
                List<Integer> list = mSelectedArray.get(mTwoPosition);
                if (list == null){
                    return;
                }
                list.remove((Integer)mThrPosition);
                if (list.size() <= 0){
                    mSelectedArray.delete(mTwoPosition);
                }
                mAlreadyChooseView.removeNoLimit(mOnePosition,mTwoPosition);
            }
        }

        @Override
        public void onDataEmpty(boolean isEmpty) {
            // An empty third list cannot be scrolled.
            mLm3.setScrollEnabled(!isEmpty);
        }
    };

    //已选择区域的点击回调
    private FindHouseAreaAlreadyChooseView.OnItemClickListener mAreaChooseListener = new FindHouseAreaAlreadyChooseView.OnItemClickListener() {
        @Override
        public void OnHotItemClick(int onePosition, int twoPosition, int thrPosition) {
            // Called when a chosen entry is tapped; a negative thrPosition means the no-limit
            // entry. A second-level index with nothing stored is ignored.
            List<Integer> list = mSelectedArray.get(twoPosition);
            if (list == null){
                return;
            }
            if (thrPosition >= 0){//点击的是某个条目
                list.remove((Integer)thrPosition);
                if (list.size() <= 0){
                    mSelectedArray.delete(twoPosition);
                }

                // Clear the flag in the tree so the third list draws the item unchecked whenever
                // it is shown.
                mResponse.list.get(onePosition).list.get(twoPosition).list.get(thrPosition).isSelect = false;

                if (twoPosition == mTwoPosition){//此时的二级是展开的，需要刷新一下三级
                    mThreeAdapter.notifyItemChanged(thrPosition);

                } else {//此时的二级不展开，需要改变一下二级
                    // The collapsed second-level item loses its selected mark only once it has no
                    // picks left.
                    if (list.size() <= 0){
                        mResponse.list.get(onePosition).list.get(twoPosition).isSelect = false;
                        mTwoAdapter.notifyItemChanged(twoPosition);
                    }
                }
            } else {//点击的是不限
                // The no-limit entry sits at third-level index 0 here, so the whole key is dropped
                // and third item 0 is unchecked.
                mSelectedArray.delete(twoPosition);
                mResponse.list.get(onePosition).list.get(twoPosition).list.get(0).isSelect = false;
                if (twoPosition == mTwoPosition){//此时的二级展开
                    mThreeAdapter.notifyItemChanged(0);
                } else {
                    mResponse.list.get(onePosition).list.get(twoPosition).isSelect = false;
                    mTwoAdapter.notifyItemChanged(twoPosition);
                }
            }
        }

        @Override
        public void onEmptyNotify(boolean isEmpty) {
            // The chosen-items view is hidden whenever it has no entries.
            mAlreadyChooseView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The header row toggles the content area.
        if (id == R.id.rl_switch_show_hide) {
            mContentLl.setVisibility(mContentLl.getVisibility() == View.VISIBLE ?
                    View.GONE : View.VISIBLE);
        } else if (id == R.id.tv_clear) {
            clear();
        } else if (id == R.id.tv_confirm) {
            // Confirm collapses the panel first and then writes a summary into mChooseDescTv; if
            // no map exists yet, the summary is left as it was.
            mContentLl.setVisibility(View.GONE);
            StringBuilder stringBuilder = new StringBuilder();
            if (mSelectedArray == null){
                return;
            }

            if (mSelectedArray != null){
                // SparseArray keys iterate in ascending order, so names come out in second-level
                // order. For example, {1: [0], 3: [2, 5]} gives second item 1's name (its no-limit
                // pick), then the names of third items 2 and 5 under item 3, joined by commas.
                for (int i = 0; i < mSelectedArray.size(); i++){
                    int psn = mSelectedArray.keyAt(i);
                    List<Integer> list = mSelectedArray.get(psn);
                    ItemAreaHelpFindHouse two = mResponse.list.get(mOnePosition).list.get(psn);
                    // Every second-level item with a stored entry is marked selected for the
                    // second list.
                    two.isSelect = true;
                    if (list.size() > 0){
                        for (int j = 0; j < list.size(); j ++){
                            Integer thrPsn = list.get(j);
                            if (stringBuilder.length() != 0) {//多个用,分隔
                                stringBuilder.append(",");
                            }
                            if (thrPsn == 0){//不限
                                stringBuilder.append(two.siteName);
                            } else {
                                ItemAreaHelpFindHouse three = two.list.get(thrPsn);
                                stringBuilder.append(three.siteName);
                            }
                        }
                    } else {
                        // An empty list, as left by clear(), names the whole second-level item.
                        if (stringBuilder.length() != 0) {//多个用,分隔
                            stringBuilder.append(",");
                        }
                        stringBuilder.append(two.siteName);
                    }
                }
            }

            // With no picks at all, the no-limit string is shown.
            if (stringBuilder.length() == 0){
                mChooseDescTv.setText(mContext.getString(R.string.str_no_limit));
            } else {
                mChooseDescTv.setText(stringBuilder);
            }
        }
    }

    //清空所有选择
    private void clear(){
        // Resets the view to second-level item 0 of the current first-level item.
        mTwoPosition = 0;
        if (mSelectedArray == null){
            return;
        }
        if (mSelectedArray != null){
            // Unset the flags of every stored second-level item and its third-level picks in the
            // tree.
            for (int i = 0; i < mSelectedArray.size(); i++){
                int psn = mSelectedArray.keyAt(i);
                List<Integer> list = mSelectedArray.get(psn);
                ItemAreaHelpFindHouse two = mResponse.list.get(mOnePosition).list.get(psn);
                two.isSelect = false;
                for (int j = 0; j < list.size(); j ++){
                    Integer thrPsn = list.get(j);
                    ItemAreaHelpFindHouse three = two.list.get(thrPsn);
                    three.isSelect = false;
                }
            }
        }
        mSelectedArray.clear();
        // Guarded lookup of the current second-level list; it is null when the tree has no first
        // level or the item at mOnePosition is null.
        List<ItemAreaHelpFindHouse> twoList = LibListUtils.isListNullorEmpty(mResponse.list)
                || mResponse.list.get(mOnePosition) == null ? null : mResponse.list.get(mOnePosition).list;
        if (!LibListUtils.isListNullorEmpty(twoList)){
            // Second-level item 0 is stored with an empty list and marked selected, so confirm
            // names it while getAreaList adds no id for it.
            List<Integer> list = new ArrayList<>();
            mSelectedArray.put(mTwoPosition, list);
            twoList.get(mTwoPosition).isSelect = true;
        }

        mTwoAdapter.notifyDataSetChanged();
        // The third list is emptied rather than refilled with item 0's children.
        mThreeAdapter.setData(null);
        mAlreadyChooseView.clearItems();
    }

    public boolean getInputData(HelpFindHouseAddDemandInput input){
        // Returns false only for a null input; otherwise both fields are overwritten even when
        // nothing is picked, giving an empty list and possibly an empty string.
        if (input == null){
            return false;
        }
        input.areaCondition = getAreaList();
        input.areaRemark = mExtraEt.getText().toString().trim();
        return true;
    }

    public String getAreaRemark(){
        return mExtraEt.getText().toString().trim();
    }

    public List<String> getAreaList(){
        List<String> list = new ArrayList<>();

        // Each stored third-level index adds that item's postSiteId, and index 0 adds the no-limit
        // item's id. Entries with an empty list, such as the one clear() stores, add nothing, and
        // with no map yet the result is an empty list.
        if (mSelectedArray != null){
            for (int i = 0; i < mSelectedArray.size(); i++){
                int psn = mSelectedArray.keyAt(i);
                List<Integer> selectedList = mSelectedArray.get(psn);
                ItemAreaHelpFindHouse two = mResponse.list.get(mOnePosition).list.get(psn);
                for (int j = 0; j < selectedList.size(); j ++){
                    Integer thrPsn = selectedList.get(j);
                    ItemAreaHelpFindHouse three = two.list.get(thrPsn);
                    list.add(three.postSiteId);
                }
            }
        }
        return list;
    }

    /**设置主题，0：蓝色，1：橙色
     */
    public HelpFindHouseChooseAreaView switchTheme(int theme){
        // Any value other than 1 takes the blue branch.
        if (theme == 1){
            mTitleTagTv.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.classify_top_left),
                    null, null, null);
            mConfirmTv.setBackground(mContext.getResources().getDrawable(R.drawable.drawable_detail_cutprice_back));
            mOneAdapter.setTextColor(mContext.getResources().getColorStateList(R.color.drawable_textcolor_ff7500));
            mTwoAdapter.setTextColor(mContext.getResources().getColorStateList(R.color.drawable_textcolor_ff7500));
            // The third adapter also takes a checkbox drawable that matches the theme.
            mThreeAdapter.setTextColor(mContext.getResources().getColorStateList(R.color.drawable_textcolor_ff7500),
                    R.drawable.drawable_checkbox_orange);
        } else {
            mTitleTagTv.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.classify_top_left_blue),
                    null, null, null);
            mConfirmTv.setBackground(mContext.getResources().getDrawable(R.drawable.drawable_radius5_solid_4a90e2));
            mOneAdapter.setTextColor(mContext.getResources().getColorStateList(R.color.drawable_textcolor_4a90e2));
            mTwoAdapter.setTextColor(mContext.getResources().getColorStateList(R.color.drawable_textcolor_4a90e2));
            mThreeAdapter.setTextColor(mContext.getResources().getColorStateList(R.color.drawable_textcolor_4a90e2),
                    R.drawable.drawable_checkbox_blue);
        }
        // Returns this so the call can be chained after construction.
        return this;
    }
}
