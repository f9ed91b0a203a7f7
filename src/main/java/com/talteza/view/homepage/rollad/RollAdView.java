/*
 * A home-page banner block with a title line and an auto-scrolling image strip, filled by one GET
 * request each time a caller invokes getData. The response title is shown, or hidden when empty.
 * Image URLs are gathered from the partner list, skipping null entries, and passed to the
 * scroller's start method. A null response or a failed request leaves the view exactly as it was.
 */
package com.talteza.view.homepage.rollad;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.talteza.entity.response.HomeOccupyResponse;
import com.talteza.entity.response.PartnerItem;
import com.talteza.ui.R;
import com.talteza.view.ScrollView.AutoScrollView;

import java.util.ArrayList;
import java.util.List;

public class RollAdView extends RelativeLayout {
    private AutoScrollView mAdScrollView;
    private TextView mPartenerTv;

    public RollAdView(Context context) {
        super(context);
        init();
    }

    public RollAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RollAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor, so both fields are set before getData can be called; the layout
     * is inflated straight into this view.
     */
    private void init() {
        View view = inflate(getContext(), R.layout.view_roll_ad, this);
        mPartenerTv = (TextView) view.findViewById(R.id.tv_partnert_title);
        mAdScrollView = (AutoScrollView) view.findViewById(R.id.auto_scroll_view);

    }

    public void getData() {
        getAdData();
    }

    private void getAdData() {
        LibHttp.getInstance().get(getContext(), UrlConstant.getInstance().HOMEPAGE_SPECIAL_PAGE, null,
                new IHttpCallBack<HomeOccupyResponse>() {

                    @Override
                    public void onSuccess(HomeOccupyResponse response) {
                        if (response == null) {
                            return;
                        }
                        mPartenerTv.setText(response.partnerTitle);
                        // Visibility follows the text: a null or empty title collapses the
                        // TextView so it takes no space.
                        mPartenerTv.setVisibility(TextUtils.isEmpty(response.partnerTitle) ? GONE : VISIBLE);
                        // With a null or empty list the scroller is not started again and keeps
                        // whatever it already showed.
                        if (!LibListUtils.isListNullorEmpty(response.partnerList)) {
                            List<String> imgUrlList = new ArrayList<>();
                            for (PartnerItem item : response.partnerList) {
                                if (item == null) {
                                    continue;
                                }
                                // Null items are skipped, so the URL list can be shorter than the
                                // partner list; a non-null item with a null imgUrl is still added.
                                imgUrlList.add(item.imgUrl);
                            }

                            mAdScrollView.start(imgUrlList);
                        }

                    }

                    @Override
                    public void onFailed(String errorMsg) {
                    }

                });

    }


}
