/*
 * Shows the house types of a community as a row of text tabs, with the listing of the selected
 * type in a list below. setData starts an async LibHttp request for the given id, and the callback
 * builds one tab per non-null entry of the response. That callback fills mResponse, mItemViewList
 * and mSelectedItem, and both the tab click listener and the "more" button read them. The
 * registered OnIncludeHouseClickListener hears whether the load succeeded, so it must be set
 * before the response arrives, and it receives the selected entry plus every house type when
 * "more" is tapped.
 */
package com.talteza.view.house.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.http.ApiEntity;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.view.CustomLinearLayoutManager;
import com.talteza.adapter.shop.ShopFilterAdapter;
import com.talteza.entity.input.IdInput;
import com.talteza.entity.response.IncludeHouseItem;
import com.talteza.entity.response.IncludeHouseResponse;
import com.talteza.ui.R;
import com.talteza.view.common.detail.DivTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区包含户型
 */
public class CommunityIncludeHouseTypeView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;

    private ShopFilterAdapter mAdapter;
    private LinearLayout mContinerLl;
    /**
     * Tabs in the order they were created; each tab's tag is its index in mResponse.list, not in
     * this list, because null entries get no tab (entries [A, null, B] give tags 0 and 2).
     */
    private List<TextView> mItemViewList;
    private IncludeHouseResponse mResponse;
    /**
     * The entry whose sub-list the adapter currently shows: the first non-null entry after a load,
     * then the last tapped tab; handed to onClickMore.
     */
    private IncludeHouseItem mSelectedItem;
    private DivTitleView mTitleView;
    private TextView mMoreTv;
    private RecyclerView mRecyclerView;

    public CommunityIncludeHouseTypeView(Context context) {
        this(context, null);
    }

    public CommunityIncludeHouseTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommunityIncludeHouseTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.view_community_include_house_type, this);
        mTitleView = findViewById(R.id.view_title);
        mContinerLl = findViewById(R.id.ll_container);
        mRecyclerView = findViewById(R.id.recycler);
        mMoreTv = findViewById(R.id.tv_more);

        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext());
        // Scrolling is switched off on the layout manager, so the list does not scroll by itself
        // inside this view.
        layoutManager.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new ShopFilterAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);

        mItemViewList = new ArrayList<>();

        mMoreTv.setOnClickListener(this);
    }

    /**
     * An id of zero or less hides the view without any request; otherwise the view is shown at
     * once and may be hidden again by an empty or failed response.
     */
    public void setData(int id, ApiEntity apiEntity) {
        if (id <= 0) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        getData(id, apiEntity);
    }

    private void getData(int id, ApiEntity apiEntity) {
        IdInput input = new IdInput();
        input.id = id;
        LibHttp.getInstance().get(mContext, apiEntity, input, new IHttpCallBack<IncludeHouseResponse>() {
            @Override
            public void onSuccess(IncludeHouseResponse response) {
                // A null response or an empty list counts as a failure: the view hides and
                // onLoadFail is reported instead of onSuccess.
                if (null == response || LibListUtils.isListNullorEmpty(response.list)) {
                    setVisibility(GONE);
                    if (null != mListener) {
                        mListener.onLoadFail();
                    }
                    return;
                }
                if (null != mListener) {
                    // onSuccess is reported before the tabs are built, so the listener runs while
                    // the old tabs are still on screen.
                    mListener.onSuccess();
                }
                mResponse = response;

                // Clearing both the container and the tab list makes a repeated setData rebuild
                // the tabs instead of appending to them.
                mContinerLl.removeAllViews();
                mItemViewList.clear();

                // Every tab, the first included, gets a 15 dp left margin.
                int margin2divide = LibDensityUtils.dp2px(15);
                for (int i = 0; i < response.list.size(); i++) {
                    IncludeHouseItem item = response.list.get(i);
                    if (null == item) {
                        continue;
                    }

                    TextView textView = new TextView(mContext);
                    textView.setTag(i);
                    textView.setText(item.name);
                    textView.setGravity(Gravity.BOTTOM);
                    // The first non-null entry starts as the selected tab.
                    if (mItemViewList.isEmpty()) {
                        textView.setTextSize(16);
                        textView.setTextColor(mContext.getResources().getColor(R.color.color_FF7500));
                    } else {
                        textView.setTextSize(14);
                        textView.setTextColor(mContext.getResources().getColor(R.color.color_4a4a4a));
                    }

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.BOTTOM;
                    params.setMargins(margin2divide, 0, 0, 0);
                    textView.setLayoutParams(params);

                    textView.setOnClickListener(mTextViewClickListener);

                    mContinerLl.addView(textView);
                    mItemViewList.add(textView);

                    // A size of 1 right after the add means this is the first non-null entry, so
                    // its list goes to the adapter; "more" appears only when its count exceeds 5
                    // (count 6 shows it, count 5 hides it).
                    if (mItemViewList.size() == 1) {
                        mSelectedItem = item;
                        mAdapter.setData(item.list, response.isH5);

                        mMoreTv.setVisibility(item.count > 5 ? VISIBLE : GONE);
                    }
                }
            }

            @Override
            public void onFailed(String message) {
                setVisibility(GONE);
                if (null != mListener) {
                    mListener.onLoadFail();
                }
            }
        });
    }

    /**
     * Reads the tapped tab's index, highlights that tab (16 sp, orange) and resets every other tab
     * (14 sp, grey), then loads the matching entry into the adapter; tapping the tab that is
     * already selected reloads the same data.
     */
    private OnClickListener mTextViewClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the Integer set in getData, unboxed here, and it indexes mResponse.list
            // directly.
            int tag = (int) v.getTag();

            for (TextView textView : mItemViewList) {
                if (tag == (int) (textView.getTag())) {
                    textView.setTextSize(16);
                    textView.setTextColor(mContext.getResources().getColor(R.color.color_FF7500));

                    IncludeHouseItem item = mResponse.list.get(tag);
                    mSelectedItem = item;
                    mAdapter.setData(item.list, mResponse.isH5);

                    mMoreTv.setVisibility(item.count > 5 ? VISIBLE : GONE);
                } else {
                    textView.setTextSize(14);
                    textView.setTextColor(mContext.getResources().getColor(R.color.color_4a4a4a));
                }
            }

        }
    };

    /**
     * The title setters forward to DivTitleView and return this so calls can be chained.
     */
    public CommunityIncludeHouseTypeView setTitle(String title) {
        mTitleView.setTitle(title);
        return this;
    }

    public CommunityIncludeHouseTypeView setTitle(String title, String rightText, OnClickListener onClickListener) {
        mTitleView.setTitle(title, rightText, onClickListener);
        return this;
    }

    public CommunityIncludeHouseTypeView setTitle2(String title2) {
        mTitleView.setTitle2(title2);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Only tv_more is registered with this listener; the guard ignores taps that come before a
        // successful load.
        switch (v.getId()) {
            case R.id.tv_more:
                if (mResponse == null || LibListUtils.isListNullorEmpty(mResponse.list)) {
                    return;
                }
                if (null != mListener) {
                    // Gathers the houseType of each non-null entry in list order; the list is
                    // built only when a listener exists to receive it.
                    List<Integer> list = new ArrayList<>();
                    for (IncludeHouseItem item : mResponse.list) {
                        if (null == item) {
                            continue;
                        }
                        list.add(item.houseType);
                    }
                    mListener.onClickMore(mSelectedItem, list);
                }
                break;
        }
    }

    public void setListener(OnIncludeHouseClickListener listener) {
        this.mListener = listener;
    }

    private OnIncludeHouseClickListener mListener;

    /**
     * Callbacks for load success or failure and for the "more" button.
     */
    public interface OnIncludeHouseClickListener {
        void onSuccess();
        void onLoadFail();
        void onClickMore(IncludeHouseItem model, List<Integer> typeList);
    }
}
