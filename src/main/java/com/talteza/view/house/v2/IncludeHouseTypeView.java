/*
 * Shows a titled row of tabs built from a server list fetched by id, with a list beneath it for
 * the entries of whichever tab is checked. setData decides visibility and starts the request. The
 * success callback rebuilds the tabs as DownLineView children, checks the first one and fills the
 * adapter. The tab listener later swaps the adapter data and the "more" link to the tapped entry.
 * mResponse and mSelectedItem carry state between the callback, the tab listener and the "more"
 * click, which reports the selected entry and the houseType of every non-null entry to an
 * OnIncludeHouseClickListener.
 */
package com.talteza.view.house.v2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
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

import java.util.ArrayList;
import java.util.List;

public class IncludeHouseTypeView extends RelativeLayout implements View.OnClickListener{

    private TextView mTitleView;
    private Context mContext;
    private LinearLayout mContinerLl;
    private RecyclerView mRecyclerView;
    private TextView mMoreTv;

    /**
     * Tabs in display order; rebuilt on each successful response, so it holds only the latest
     * response's views.
     */
    private List<DownLineView> mItemViewList;
    private ShopFilterAdapter mAdapter;
    private IncludeHouseResponse mResponse;
    /**
     * Entry of the checked tab, handed to the listener on a "more" click; null until a response
     * with a non-null entry arrives.
     */
    private IncludeHouseItem   mSelectedItem;

    public IncludeHouseTypeView(Context context) {
        this(context, null);
    }

    public IncludeHouseTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IncludeHouseTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.view_include_house_type, this);
        mTitleView = findViewById(R.id.tv_title);
        mContinerLl = findViewById(R.id.ll_continer);
        mRecyclerView = findViewById(R.id.recycler);
        mMoreTv = findViewById(R.id.tv_more);

        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(getContext());
        manager.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new ShopFilterAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);

        mItemViewList = new ArrayList<>();

        mMoreTv.setOnClickListener(this);
    }

    public void setData(String title, int id, ApiEntity entity) {
        // A non-positive id hides the whole view and sends no request, e.g. setData(title, 0,
        // entity) leaves it GONE.
        if (id <= 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        mTitleView.setText(title);
        // An empty title hides only the title text; the tabs and the list still load.
        if (TextUtils.isEmpty(title)) {
            mTitleView.setVisibility(GONE);
        }

        getData(id, entity);
    }

    private void getData(int id, ApiEntity entity){
        IdInput input = new IdInput();
        input.id = id;
        LibHttp.getInstance().get(mContext, entity, input, new IHttpCallBack<IncludeHouseResponse>() {
            @Override
            public void onSuccess(IncludeHouseResponse response) {
                // An empty or missing list, like a failed request, hides the view rather than
                // showing an empty tab row.
                if (response == null || LibListUtils.isListNullorEmpty(response.list)) {
                    setVisibility(GONE);
                    return;
                }
                mResponse = response;

                // Clearing both the layout and the list keeps repeated setData calls from stacking
                // tabs left over from older responses.
                mContinerLl.removeAllViews();
                mItemViewList.clear();
                for (int i=0; i<response.list.size(); i++) {
                    IncludeHouseItem item = response.list.get(i);
                    if (item == null) {
                        continue;
                    }
                    DownLineView view = new DownLineView(mContext)
                            .setViewPadding(0,0, LibDensityUtils.dp2px(15),0);

                    // setPosition receives the index into response.list, not the tab count, so
                    // after a skipped null entry the tab for index 2 still maps back to
                    // response.list.get(2) in the tab listener.
                    view.setChecked(mItemViewList.isEmpty()).setPosition(i)
                            .setTitle(mContext.getString(R.string.str_two_params2, item.name, String.valueOf(item.count))).setTitleBold();

                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    view.setOnDownLineClickListener(mDownLineClickListener);
                    mContinerLl.addView(view);

                    mItemViewList.add(view);

                    // The first non-null entry starts checked and supplies the initial list. "more" shows
                    // only when count is above 5: a count of 6 shows it, 5 hides it.
                    if (mItemViewList.size() == 1) {
                        mSelectedItem = item;
                        mAdapter.setData(item.list, response.isH5);
                        mMoreTv.setVisibility(item.count > 5 ? VISIBLE : GONE);
                    }
                }

            }

            @Override
            public void onFailed(String msg) {
                setVisibility(GONE);
            }
        });
    }

    private DownLineView.OnDownLineClickListener mDownLineClickListener =  new DownLineView.OnDownLineClickListener() {
        @Override
        public void onClick(int position) {
            // Walks every tab so only the one whose stored position matches ends checked; that
            // position indexes mResponse.list directly, which works because each tab keeps its
            // original list index.
            for (DownLineView view : mItemViewList) {
                view.setChecked(position == view.getPosition());

                if (position == view.getPosition()) {
                    IncludeHouseItem item = mResponse.list.get(position);
                    mSelectedItem = item;
                    mAdapter.setData(item.list, mResponse.isH5);
                    mMoreTv.setVisibility(item.count > 5 ? VISIBLE : GONE);
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_more) {
            // Without a loaded, non-empty response there is nothing to report, so the tap does
            // nothing.
            if (mResponse == null || LibListUtils.isListNullorEmpty(mResponse.list)) {
                return;
            }
            if (mListener != null) {
                // Collects houseType from each non-null entry in response order, e.g. entries of
                // types 1 and 4 around a null entry give [1, 4].
                List<Integer> list = new ArrayList<>();
                for (IncludeHouseItem item : mResponse.list) {
                    if (item == null) {
                        continue;
                    }
                    list.add(item.houseType);
                }

                mListener.onClickMore(mSelectedItem, list);
            }
        }
    }

    private OnIncludeHouseClickListener mListener;
    public void setListener(OnIncludeHouseClickListener listener) {
        mListener = listener;
    }

    /**
     * Called on a "more" tap with the checked entry and the houseType values of all non-null
     * entries, in tab order.
     */
    public interface OnIncludeHouseClickListener{

        void onClickMore(IncludeHouseItem selectedItem, List<Integer> selectedGroup);

    }

}
