/*
 * Shows a title above a horizontal, snapping list of items fetched from the given endpoint by a
 * houseType id, and opens an item's mUrl in a web page when the adapter reports a tap. setData
 * writes the title and starts the request. The response decides whether the view is shown and is
 * kept in mResponse so tap positions can be looked up later. The four-argument setData only adds a
 * choice between the two title views before delegating to the three-argument form.
 */
package com.talteza.view.house.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.http.ApiEntity;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.talteza.adapter.house.JingPinGuideAdapter;
import com.talteza.entity.input.IdInput;
import com.talteza.entity.response.JingPinItem;
import com.talteza.entity.response.JingPinResponse;
import com.talteza.ui.R;
import com.talteza.utils.JumpUtils;
import com.talteza.view.homepage.classify.ClassifyLine.DivLinearSnapHelper;

import java.util.List;

public class JingPingGuideView extends RelativeLayout implements JingPinGuideAdapter.OnItemClickListener {
    /**
     * Both title views get the same text; the four-argument setData picks which one shows, while
     * the three-argument form leaves their visibility as the layout or an earlier call left it.
     */
    private TextView mTitleView;
    private TextView mTitleView2;
    private Context mContext;
    private JingPinGuideAdapter mLineAdapter;

    private JingPinResponse mResponse;

    public JingPingGuideView(Context context) {
        this(context, null);
    }

    public JingPingGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JingPingGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.view_jing_pin_guid, this);
        mTitleView = findViewById(R.id.tv_title);
        mTitleView2 = findViewById(R.id.tv_title2);
        RecyclerView recyclerView = findViewById(R.id.rv_jingpin_line);

        DivLinearSnapHelper snapHelper = new DivLinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        LinearLayoutManager lineLayoutManager = new LinearLayoutManager(getContext());
        lineLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(lineLayoutManager);
        mLineAdapter = new JingPinGuideAdapter(getContext());
        mLineAdapter.setOnClickListener(this);
        recyclerView.setAdapter(mLineAdapter);
    }

    public void setData(String title, int houseType, ApiEntity entity) {
        mTitleView.setText(title);
        mTitleView2.setText(title);

        getData(houseType, entity);
    }

    public void setData(String title, int houseType, ApiEntity entity, boolean isFindHouse) {

        if (isFindHouse) {
            mTitleView.setVisibility(GONE);
            mTitleView2.setVisibility(VISIBLE);
        } else {
            mTitleView.setVisibility(VISIBLE);
            mTitleView2.setVisibility(GONE);
        }

        setData(title, houseType, entity);
    }

    private void getData(int houseType, ApiEntity entity) {
        IdInput idInput = new IdInput();
        idInput.id = houseType;
        LibHttp.getInstance().get(mContext, entity, idInput, new IHttpCallBack<JingPinResponse>() {
            @Override
            public void onSuccess(JingPinResponse response) {
                // A null or empty reply, like a failed request, hides the view; only a non-empty
                // list makes it visible, so the shown state follows the latest reply.
                if (response == null || LibListUtils.isListNullorEmpty(response.list)) {
                    setVisibility(GONE);
                    return;
                }

                setVisibility(VISIBLE);

                // Stored next to the adapter data so onItemClick can map a tapped position back to
                // the same list.
                mResponse = response;
                mLineAdapter.setData(response.list);
            }

            @Override
            public void onFailed(String msg) {
                setVisibility(GONE);
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        if (mResponse == null) {
            return;
        }

        List<JingPinItem> list = mResponse.list;
        // Rejects a position past the stored list, e.g. position 3 on a 3-item list returns
        // without navigating.
        if (LibListUtils.isListNullorEmpty(list) || position >= list.size()) {
            return;
        }

        JingPinItem item = list.get(position);
        if (item == null) {
            return;
        }

        String url = item.mUrl;

        JumpUtils.jumpX5H5Activity(getContext(), url);
    }
}
