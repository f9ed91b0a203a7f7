/*
 * Lets the user pick cities from the grouped list passed in the "data" extra and returns the
 * picked ones. initData reads the groups, builds the side letter bar and the floating group
 * headers from the group names, and gives the groups to the adapter. Touching a letter scrolls the
 * list to the position the letter bar reports. The title-bar text button gathers every city whose
 * isSelect is true across all groups and returns them under "data" with RESULT_OK. initData relies
 * on the views that initView finds.
 */
package com.talteza.ui.xuanzhi;

import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.dradebex.library.view.common.titlebar.IconModuleBuilder;
import com.dradebex.library.view.decoration.FloatingItemDecoration;
import com.talteza.adapter.xuanzhi.ChooseCityListAdapter;
import com.talteza.common.BaseActivity;
import com.talteza.entity.response.PickerItem;
import com.talteza.ui.R;
import com.talteza.view.xuanzhi.LetterListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseCityListActivity extends BaseActivity {

    private View mStatusBar;
    private CommonTitleBar mTitleBar;
    private LetterListView mLetterListView;
    private RecyclerView mRecyclerView;
    /**
     * Groups whose list field holds the cities; the done button reads isSelect from these same
     * objects.
     */
    private List<PickerItem> mDataList;
    private ChooseCityListAdapter mCityListAdapter;

    @Override
    protected void initView() {
        mStatusBar = findViewById(R.id.tv_status_bar);
        super.whiteStatusBar(mStatusBar);

        mTitleBar = findViewById(R.id.ctb_titlebar);
        mTitleBar.setLeftModule(IconModuleBuilder.getInstance().getLeftBlackArrow(this));
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        // The right-hand text button is built in code: full title-bar height, text centred
        // vertically and a 15dp right margin.
        TextView textView = new TextView(this);
        textView.setText("完成");
        textView.setTextSize(16);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.rightMargin = LibDensityUtils.dp2px(15);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(params);
        textView.setTextColor(getResources().getColor(R.color.color_0896F9));
        mTitleBar.setRightModule(IconModuleBuilder.getInstance().setRightView(textView));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no groups were loaded, tapping does nothing and the page stays open.
                if(LibListUtils.isListNullorEmpty(mDataList)) return;
                List<PickerItem> items = new ArrayList<>();
                for (PickerItem item : mDataList) {
                    // A null group or a group with no cities is skipped.
                    if(item == null || LibListUtils.isListNullorEmpty(item.list)) continue;
                    for (PickerItem cityItem : item.list) {
                        // Only non-null selected cities are kept, in group order and then city
                        // order.
                        if(cityItem == null || !cityItem.isSelect) continue;
                        items.add(cityItem);
                    }
                }

                Intent data = new Intent();
                // An ArrayList implements Serializable, so the cast holds for the list itself.
                data.putExtra("data", (Serializable) items);
                // If nothing is selected, an empty list is still returned with RESULT_OK.
                setResult(RESULT_OK, data);
                finish();
            }
        });

        mLetterListView = findViewById(R.id.letter_container);
        mRecyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mLetterListView.setOnTouchingLetterChangedListener(mLetterChangedListener);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_choose_city;
    }

    @Override
    protected void initData() {
        // If the extra is missing the list is null, and the early return below skips all setup
        // except the title.
        mDataList = (List<PickerItem>) getIntent().getSerializableExtra("data");
        String titleName = getIntent().getStringExtra("title_name");
        if(!TextUtils.isEmpty(titleName)){
            mTitleBar.setTitle(titleName);
        }

        // With no groups, no letter bar data, header decoration or adapter is set up.
        if(LibListUtils.isListNullorEmpty(mDataList)) return;

        // Entries are indexed by group position, so a letter's index matches a list position; a
        // null group leaves a null entry and no header key.
        String[] strings = new String[mDataList.size()];
        Map<Integer, String> map = new HashMap<>();
        for (int i = 0; i < mDataList.size(); i++) {
            PickerItem item = mDataList.get(i);
            if(item == null) continue;
            // Header keys are group indexes. Example: groups A and B give {0: "A", 1: "B"}, so
            // headers start at positions 0 and 1.
            map.put(i, item.name);
            strings[i] = item.name;
        }
        mLetterListView.setData(strings);

        FloatingItemDecoration decoration = new FloatingItemDecoration(this);
        decoration.setKeys(map);
        decoration.setTitleColor(getResources().getColor(R.color.color_F6F6F6), getResources().getColor(R.color.color_9b9b9b));
        // The 40dp header height is converted to pixels for the current screen density.
        decoration.setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics()));
        mRecyclerView.addItemDecoration(decoration);

        mCityListAdapter = new ChooseCityListAdapter(this);
        mRecyclerView.setAdapter(mCityListAdapter);
        mCityListAdapter.setData(mDataList);
    }

    private LetterListView.OnTouchingLetterChangedListener mLetterChangedListener = new LetterListView.OnTouchingLetterChangedListener() {
        @Override
        public void onTouchingLetterChanged(int position, String s) {
            // Jumps straight to the reported position with no smooth scroll.
            mRecyclerView.scrollToPosition(position);
        }
    };
}
