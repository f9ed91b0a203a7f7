/*
 * A vertical scrolling notice block that fetches its title and entry list with one GET request
 * when getData is called. It hides itself entirely when the response is null or its list is null
 * or empty, and shows itself again when a later response carries entries. The response list goes
 * unchanged to the scroller's start method. A failed request changes neither the content nor the
 * visibility.
 */
package com.talteza.view.homepage.rollad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.talteza.entity.response.PingPaiRuZhuResponse;
import com.talteza.ui.R;
import com.talteza.view.ScrollView.AutoUpScrollView;

public class RollUpView extends RelativeLayout {
    private AutoUpScrollView mAdScrollView;
    private TextView mPartenerTv;

    public RollUpView(Context context) {
        super(context);
        init();
    }

    public RollUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RollUpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.view_roll_up, this);
        mPartenerTv = (TextView) view.findViewById(R.id.tv_partnert_title);
        mAdScrollView = (AutoUpScrollView) view.findViewById(R.id.auto_scroll_up_view);

    }

    public void getData() {
        getAdData();
    }

    private void getAdData() {
        LibHttp.getInstance().get(getContext(), UrlConstant.getInstance().HOMEPAGE_SCROLL_UP, null, new IHttpCallBack<PingPaiRuZhuResponse>() {

            @Override
            public void onSuccess(PingPaiRuZhuResponse response) {
                if (response == null || LibListUtils.isListNullorEmpty(response.list)) {
                    // The whole block is hidden rather than just the title, so an empty notice
                    // area takes no space; a later successful response sets it back to VISIBLE
                    // below.
                    setVisibility(GONE);
                    return;
                }
                setVisibility(VISIBLE);
                // Only the list is checked, so a null or empty title still leaves the block
                // visible with blank title text.
                mPartenerTv.setText(response.title);
                mAdScrollView.start(response.list);

            }

            @Override
            public void onFailed(String errorMsg) {

            }
        });


    }


}
