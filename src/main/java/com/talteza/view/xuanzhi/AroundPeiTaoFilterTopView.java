/*
 * Shows a top filter bar with an icon, a title, a back button and a filter condition view, and
 * reloads filter results whenever the search input or a condition changes. setFilterInput stores
 * the shared AroundPeiTaoListInput and fetches at once. Each condition click edits that same input
 * and fetches again. A successful fetch is first passed to the listener and then fed back into the
 * condition view. A one-time pre-draw hook reports the laid-out height, and the listener relays
 * back presses.
 */
package com.talteza.view.xuanzhi;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.imageload.image.GlideSpecialLoad;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.view.common.DivParentViewGroup;
import com.talteza.entity.input.AroundPeiTaoListInput;
import com.talteza.entity.response.AroundPeiTaoResponse;
import com.talteza.entity.response.ShopFilterConditionResponse;
import com.talteza.ui.R;
import com.talteza.view.common.PeiTaoMapFilterView;

import java.util.ArrayList;
import java.util.List;

public class AroundPeiTaoFilterTopView extends DivParentViewGroup {

    /**
     * Request parameters shared by both fetch methods. It stays null until setFilterInput is
     * called, and condition clicks are ignored until then.
     */
    private AroundPeiTaoListInput mResultInput;

    private ImageView mIconIv;
    private TextView mTitleTv;

    private PeiTaoMapFilterView mConditionView;

    /**
     * Set by the pre-draw listener below and reported through onHeight only once it reaches 10 px
     * or more.
     */
    private int mHeight;

    private OnScrollableFilterTopListener mListener;

    public AroundPeiTaoFilterTopView(Context context) {
        super(context);
    }

    public AroundPeiTaoFilterTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AroundPeiTaoFilterTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int setLayout() {
        return R.layout.view_around_peitao_scrollable_filter_top;
    }

    @Override
    protected void initView() {
        mIconIv = findViewById(R.id.iv_icon);
        mTitleTv = findViewById(R.id.tv_title);

        findViewById(R.id.iv_back).setOnClickListener(this);

        mConditionView = findViewById(R.id.condition_view);
        mConditionView.setClickListener(new PeiTaoMapFilterView.OnClickListener() {
            @Override
            public void onClick(int distance, int id) {
                if (mResultInput == null) {
                    return;
                }
                // A zero distance or id means that value was not chosen, so the previous value
                // stays in the input. A click that changes only the distance keeps the earlier id,
                // and every click still triggers a fresh fetch.
                if (distance != 0) {
                    mResultInput.distance = distance;
                }
                if (id != 0) {
                    mResultInput.id = id;
                }
                getFilterData();
            }
        });

        // report the measured height once the view has been laid out
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mHeight = AroundPeiTaoFilterTopView.this.getHeight();
                // Below 10 px the view is treated as not laid out yet. Returning true lets this
                // frame draw and keeps the listener for the next frame.
                if (mHeight < 10) return true;
                if (mListener != null) mListener.onHeight(mHeight);
                // Removing the listener makes the height report happen once. Returning false
                // cancels this draw pass so the next frame is drawn with the height already
                // reported.
                getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });

        // swallow clicks on the title bar
        findViewById(R.id.title_bar).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * An empty icon URL skips loading, so the previous image stays. The title is always set, even
     * when it is null.
     */
    public void setData(String icon, String title) {
        if (!TextUtils.isEmpty(icon)) {
            GlideSpecialLoad.loadScaleImages(mContext, icon, mIconIv, 0, 0, 0, 0, LibDensityUtils.dp2px(15), null);
        }
        mTitleTv.setText(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                if (mListener != null) mListener.onBack();
                break;
        }
    }

    /**
     * Sends mResultInput as GET parameters. On success the listener receives the result before the
     * condition view is updated, and a failure changes nothing.
     */
    private void getFilterData() {
        LibHttp.getInstance().get(
                mContext,
                UrlConstant.getInstance().GET_MATCH_SCREEN,
                mResultInput,
                new IHttpCallBack<AroundPeiTaoResponse>() {

                    @Override
                    public void onSuccess(AroundPeiTaoResponse pResult) {
                        if (pResult == null) return;
                        if (mListener != null) mListener.onFilter(pResult);
                        // Hides the second level of the condition view when the response has no
                        // parent or the parent's sub list is empty. The sub list passed below is
                        // null when there is no parent.
                        mConditionView.hideSecondView(pResult.parent == null ||
                                LibListUtils.isListNullorEmpty(pResult.parent.subList));
                        mConditionView.setData(
                                pResult.distanceArr,
                                pResult.parent == null ? null : pResult.parent.subList);
                    }

                    @Override
                    public void onFailed(String pErrorMsg) {

                    }
                });
    }

    /**
     * Requests shop filter conditions using the current mResultInput. On success it builds a
     * five-entry title list with the given address first, followed by four fixed string resources.
     */
    public void getFilter(String address, int id, int filterType) {
        LibHttp.getInstance().get(
                mContext,
                UrlConstant.getInstance().GET_API_SHOP_FILTER,
                mResultInput,
                new IHttpCallBack<ShopFilterConditionResponse>() {

                    @Override
                    public void onSuccess(ShopFilterConditionResponse pF) {
                        List<String> mScrollsBarTitleList = new ArrayList<>();
                        mScrollsBarTitleList.add(address);
                        mScrollsBarTitleList.add(mContext.getString(R.string.str_rent));
                        mScrollsBarTitleList.add(mContext.getString(R.string.str_area2));
                        mScrollsBarTitleList.add(mContext.getString(R.string.str_other));
                        mScrollsBarTitleList.add(mContext.getString(R.string.str_other_duoxuan));
                    }

                    @Override
                    public void onFailed(String pErrorMsg) {

                    }
                });
    }

    /**
     * Visibility is set to VISIBLE before the alpha so that any fade-in shows. Only an alpha of
     * exactly 0 switches to INVISIBLE, which keeps the layout space but hides the view and stops
     * it taking touches. For example, 0.4 leaves it visible and partly transparent.
     */
    public void setFilterAlpha(float alpha) {
        setVisibility(VISIBLE);
        setAlpha(alpha);
        if (alpha == 0) {
            setVisibility(INVISIBLE);
        }
    }

    /**
     * Storing the input starts a fetch at once. The listener should therefore be set before this
     * call, or the first onFilter result is missed.
     */
    public void setFilterInput(AroundPeiTaoListInput input) {
        mResultInput = input;
        getFilterData();
    }

    public void setOnScrollableFilterTopListener(OnScrollableFilterTopListener listener) {
        mListener = listener;
    }

    /**
     * onHeight fires once from the pre-draw hook, onFilter fires after each successful filter
     * fetch, and onBack fires from the back button.
     */
    public interface OnScrollableFilterTopListener {

        void onHeight(int height);

        void onFilter(AroundPeiTaoResponse result);

        void onBack();
    }
}
