/*
 * Home-page ad block that fetches its own ads and shows them in a vertical RecyclerView that does
 * not scroll itself. init inflates view_occupy_ad and connects a CustomLinearLayoutManager to an
 * AdvertisementAdapter. getData(position) sends the slot number in an AdInput through LibHttp. A
 * response with at least one ad fills the adapter and shows the view, while a null or empty
 * response, or a failure, hides it.
 */
package com.talteza.view.homepage.occupyview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.view.CustomLinearLayoutManager;
import com.talteza.entity.input.AdInput;
import com.talteza.entity.response.AdResponse;
import com.talteza.ui.R;

public class AdvertisementView extends RelativeLayout {


    private RecyclerView mRecycler;
    private AdvertisementAdapter mAdapter;

    public AdvertisementView(Context context) {
        super(context);
        init();
    }

    public AdvertisementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdvertisementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        inflate(getContext(),R.layout.view_occupy_ad,this);
        mRecycler = findViewById(R.id.rv_occupy);
        CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(getContext());
        // Turning scrolling off means the inner list never scrolls its own content.
        customLinearLayoutManager.setScrollEnabled(false);
        customLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAdapter = new AdvertisementAdapter(getContext());
        mRecycler.setLayoutManager(customLinearLayoutManager);
        mRecycler.setAdapter(mAdapter);
    }



    /**
     * The position is passed through unchanged as the request's position field.
     */
    public void getData(int position) {
        getOnlineData(position);
    }

    //访问线上
    private void getOnlineData(int mPosition) {
        AdInput baseInput = new AdInput();
        baseInput.position = mPosition;
        // Results come back through the callback, and visibility is decided there rather than
        // here.
        LibHttp.getInstance().get(getContext(), UrlConstant.getInstance().HOMEPAGE_HOME_ADVERTISEMENT, baseInput, new IHttpCallBack<AdResponse>() {

            @Override
            public void onSuccess(AdResponse baseResponse) {
                // Hiding here skips setData, so the adapter keeps any ads from an earlier
                // successful call.
                if (baseResponse == null || LibListUtils.isListNullorEmpty(baseResponse.list)) {
                    AdvertisementView.this.setVisibility(GONE);
                    return;
                }else{
                    AdvertisementView.this.setVisibility(LibListUtils.isListNullorEmpty(baseResponse.list)?GONE:VISIBLE);
                    // setData calls notifyDataSetChanged, so the rows redraw with the new list.
                    mAdapter.setData(baseResponse.list);
                    AdvertisementView.this.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onFailed(String message) {
                // A failed request hides the view and leaves the adapter's earlier data in place.
                AdvertisementView.this.setVisibility(GONE);
            }
        });
    }
}
