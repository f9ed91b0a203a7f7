/*
 * Shows a titled vertical list of items loaded from the server and opens an item's web page when
 * it is tapped. setData sets the text of both title views, then getData requests the list for an
 * id from the endpoint the caller supplies. The response is kept in mResponse so that onItemClick
 * can map the adapter position back to the item's URL. An empty result or a failed request hides
 * the whole view; a non-empty one shows it, fills the adapter and notifies the optional listener.
 */
package com.talteza.view.house.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.http.ApiEntity;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.talteza.adapter.house.ProjectDongTaiAdapter;
import com.talteza.entity.input.IdInput;
import com.talteza.entity.response.JingPinItem;
import com.talteza.entity.response.JingPinResponse;
import com.talteza.ui.R;
import com.talteza.utils.JumpUtils;
import com.talteza.view.homepage.classify.ClassifyLine.DivLinearSnapHelper;

import java.util.List;

public class ProjectDongTaiView extends RelativeLayout implements ProjectDongTaiAdapter.OnItemClickListener {
    private Context mContext;
    private TextView mTitleView;
    private TextView mTitleView2;
    private ProjectDongTaiAdapter mLineAdapter;
    /**
     * Last non-empty response; it stays null until the first such load, and clicks are ignored
     * while it is null.
     */
    private JingPinResponse mResponse;

    private OnDongTaiClickListener mListener;

    public ProjectDongTaiView(Context context) {
        this(context, null);
    }

    public ProjectDongTaiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProjectDongTaiView(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.view_project_dong_tai, this);
        mTitleView = findViewById(R.id.tv_title);
        mTitleView2 = findViewById(R.id.tv_title2);
        //列表
        RecyclerView mLineRv = findViewById(R.id.rv_jingpin_line);
        SnapHelper linearSnapHelper = new DivLinearSnapHelper();
        linearSnapHelper.attachToRecyclerView(mLineRv);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mLineRv.setLayoutManager(manager);
        mLineAdapter = new ProjectDongTaiAdapter(mContext);
        mLineAdapter.setOnClickListener(this);
        mLineRv.setAdapter(mLineAdapter);
    }

    public void setData(String title, int mMainId, ApiEntity mApiEntity) {
        mTitleView.setText(title);
        mTitleView2.setText(title);
        getData(mMainId, mApiEntity);
    }

    /**
     * Both title views always get the text; isTitle2 only chooses which one is visible. The
     * three-argument form leaves visibility as the layout set it.
     */
    public void setData(String title, int mMainId, ApiEntity mApiEntity, boolean isTitle2) {
        if (isTitle2) {
            mTitleView.setVisibility(GONE);
            mTitleView2.setVisibility(VISIBLE);
        } else {
            mTitleView.setVisibility(VISIBLE);
            mTitleView2.setVisibility(GONE);
        }
        setData(title, mMainId, mApiEntity);
    }

    private void getData(int mSenceId, ApiEntity mApiEntity) {

        IdInput paramObj = new IdInput();
        paramObj.id = mSenceId;
        LibHttp.getInstance().get(mContext, mApiEntity, paramObj, new IHttpCallBack<JingPinResponse>() {

            @Override
            public void onSuccess(JingPinResponse data) {
                // A null body and an empty list are treated alike: the view hides, and both
                // mResponse and the adapter keep the previous list.
                if (data == null || LibListUtils.isListNullorEmpty(data.list)) {
                    setVisibility(GONE);
                    return;
                }
                setVisibility(VISIBLE);
                mResponse = data;
                mLineAdapter.setData(mResponse.list);
                // onLoadSuccess fires only after the adapter has the new list, and never on an
                // empty result or a failure.
                if (mListener != null) mListener.onLoadSuccess();
            }

            @Override
            public void onFailed(String msg) {
                setVisibility(GONE);
            }

        });
    }

    public interface OnDongTaiClickListener {
        void onLoadSuccess();
    }

    public void setListener(OnDongTaiClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onItemClick(int position) {

        // Guards against a click before any load, a position past the end of the list and a null
        // entry; in each case nothing happens.
        if (mResponse == null) return;
        List<JingPinItem> list = mResponse.list;
        if (LibListUtils.isListNullorEmpty(list) || position >= list.size())
            return;
        JingPinItem item = list.get(position);
        if (item == null) return;

        String mUrl = item.mUrl;
        JumpUtils.jumpX5H5Activity(getContext(), mUrl);
    }
}
