/*
 * Shows two toggle buttons over two drop-down filter panels, one for a three-level region tree and
 * one for a price range, and writes the chosen filter into a JoinListInput supplied by the caller.
 * Tapping a button hides both panels and reopens the matching one while unchecking the other
 * button, so at most one panel is visible. When a panel confirms, its listener copies the choice
 * into the input, calls the OnFilterListener and puts a label on the button. Call setFilterInput
 * and setData before any confirm arrives, because the region confirm path reads both the input and
 * the stored response without a guard.
 */
package com.talteza.view.join;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.talteza.entity.input.JoinListInput;
import com.talteza.entity.response.FilterConditionOneLevel;
import com.talteza.entity.response.FilterConditionThreeLevel;
import com.talteza.entity.response.FilterConditionTwoLevel;
import com.talteza.entity.response.ShopFilterConditionResponse;
import com.talteza.ui.R;
import com.talteza.view.common.FilterItemCheckBox;
import com.talteza.view.house.searchcondition.filterregion.FilterRegionView;
import com.talteza.view.house.searchcondition.filterrent.FilterRentView;

import java.util.List;

public class JoinFilterConditionView extends RelativeLayout implements View.OnClickListener {
    private FilterItemCheckBox mRegionRb;
    private FilterItemCheckBox mRentRb;
    private FilterRegionView mRegionView;
    private FilterRentView mRentView;

    private ShopFilterConditionResponse mResponse;
    /**
     * Request parameters owned by the caller. This view writes only cateId and the price fields
     * into it, so the caller sees the new values by the time onFilterClick fires.
     */
    private JoinListInput mResInput;
    /**
     * Label for the region button. getCateId sets it to the name of the deepest level it can
     * resolve, and it keeps its previous value when getCateId returns before reaching the first
     * level.
     */
    private String mRegionShowText;

    private FilterRegionView.OnConfirmListener mRegionListener = new FilterRegionView.OnConfirmListener() {
        @Override
        public void onConfirmClick(int oneIndex, int twoIndex, int threeIndex) {
            // This runs before the label is used because getCateId also updates mRegionShowText,
            // which is read just below.
            mResInput.cateId = getCateId(oneIndex, twoIndex, threeIndex);
            if (mFilterListener != null) {
                mFilterListener.onFilterClick();
            }
            // Falls back to the generic classify text when no level name has been resolved yet,
            // for example oneIndex -1 on the very first confirm.
            if (TextUtils.isEmpty(mRegionShowText)) {
                mRegionShowText = getContext().getString(R.string.str_classify);
            }
            mRegionRb.setText(mRegionShowText);
            mRegionRb.setChecked(false);
        }

        @Override
        public void onGone() {
            // Only unchecks the button; the label and cateId stay as last confirmed.
            mRegionRb.setChecked(false);
        }
    };

    private FilterRentView.OnConfirmListener mRentListener = new FilterRentView.OnConfirmListener() {

        @Override
        public void onConfirmClick(int rentType, double rentMin, double rentMax, String showStr) {
            // Without an input object the choice is dropped, and the button keeps both its checked
            // state and its label.
            if (mResInput == null) {
                return;
            }

            // An empty label from the panel puts the default investment text back on the button.
            if (TextUtils.isEmpty(showStr)) {
                showStr = getContext().getString(R.string.str_investment);
            }
            // The type and both bounds are written before the listener runs, so a reload triggered
            // by it reads a consistent price range.
            mResInput.price = rentType;
            mResInput.priceMin = rentMin;
            mResInput.priceMax = rentMax;

            if (mFilterListener != null) {
                mFilterListener.onFilterClick();
            }

            mRentRb.setText(showStr);
            mRentRb.setChecked(false);
        }

        @Override
        public void onReset() {
            // Restores the default label only; the price fields in mResInput change only on
            // confirm.
            mRentRb.setText(getContext().getString(R.string.str_investment));
        }

        @Override
        public void onGone() {
            mRentRb.setChecked(false);
        }
    };

    private OnFilterListener mFilterListener;

    public JoinFilterConditionView(Context context) {
        super(context);
        init();
    }

    public JoinFilterConditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JoinFilterConditionView(Context context,
                                   AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating into this view makes the layout's children reachable through findViewById, and
        // every lookup below depends on that.
        inflate(getContext(), R.layout.view_join_filter_condition, this);
        mRegionRb = findViewById(R.id.cb1);
        mRentRb = findViewById(R.id.cb2);
        mRentRb.setOnClickListener(this);
        mRegionRb.setOnClickListener(this);

        mRentView = findViewById(R.id.filter_rent_view);
        mRegionView = findViewById(R.id.filter_region_view);
        mRegionView.setConfirmListener(mRegionListener);
        mRentView.setConfirmListener(mRentListener);

        // Both panels start hidden, so only the two buttons show until one is tapped.
        hideAllFilterView();
    }

    public void setFilterInput(JoinListInput input) {
        mResInput = input;
    }

    public void setData(ShopFilterConditionResponse response) {
        // A null response is ignored and the panels keep whatever data they had.
        if (response == null) {
            return;
        }

        mResponse = response;
        mRegionView.setData(mResponse.region);
        mRentView.setData(mResponse.price);
    }

    private void hideAllFilterView() {
        mRentView.setVisibility(GONE);
        mRegionView.setVisibility(GONE);
    }

    /**
     * Returns true when at least one panel was open before hiding, which tells the caller whether
     * this call actually closed something.
     */
    public boolean hideAllViews() {
        boolean isShow = mRentView.getVisibility() == VISIBLE
                || mRegionView.getVisibility() == VISIBLE;
        hideAllFilterView();
        return isShow;
    }

    @Override
    public void onClick(View v) {
        // Both panels are hidden first, and then at most the tapped one is reopened.
        hideAllFilterView();
        switch (v.getId()) {
            case R.id.cb1:
                // The state is read before toggling. A button that was checked becomes unchecked
                // and its panel stays hidden, while an unchecked one becomes checked and shows its
                // panel.
                boolean checked = mRegionRb.isChecked();
                mRegionRb.setChecked(!checked);
                mRegionView.setVisibility(checked ? GONE : VISIBLE);

                // The other button is unchecked because its panel was just hidden.
                mRentRb.setChecked(false);
                break;

            case R.id.cb2:
                checked = mRentRb.isChecked();
                mRentRb.setChecked(!checked);
                mRentView.setVisibility(checked ? GONE : VISIBLE);

                mRegionRb.setChecked(false);
                break;

            default:
                break;

        }
    }

    /**
     * Walks the region tree by index and returns the id of the deepest valid level, or 0 when the
     * input is missing or the first level is absent, out of range or null. For example, oneIndex
     * 0, twoIndex 1 and threeIndex -1 return the id of the second entry under the first level and
     * set the label to that entry's name.
     */
    private int getCateId(int oneIndex, int twoIndex, int threeIndex) {
        List<FilterConditionOneLevel> region = mResponse.region;
        if (mResInput == null
                || LibListUtils.isListNullorEmpty(region)
                || oneIndex < 0 || oneIndex >= region.size()) {
            return 0;
        }

        FilterConditionOneLevel oneLevel = region.get(oneIndex);
        if (oneLevel == null) {
            return 0;
        }

        // This is the result whenever the second level cannot be resolved.
        int cityId = oneLevel.id;
        mRegionShowText = oneLevel.name;
        List<FilterConditionTwoLevel> list = oneLevel.list;
        if (LibListUtils.isListNullorEmpty(list)
                || twoIndex < 0 || twoIndex >= list.size()) {
            return cityId;
        }

        FilterConditionTwoLevel twoLevel = list.get(twoIndex);
        if (twoLevel == null) {
            return cityId;
        }

        // This is the result whenever the third index is out of range or its entry is null.
        int districtId = twoLevel.id;
        mRegionShowText = twoLevel.name;

        List<FilterConditionThreeLevel> threeLevels = twoLevel.list;
        if (LibListUtils.isListNullorEmpty(threeLevels)
                || threeIndex < 0 || threeIndex >= threeLevels.size()) {
            return districtId;
        }

        FilterConditionThreeLevel threeLevel = threeLevels.get(threeIndex);
        if (threeLevel == null) {
            return districtId;
        }

        mRegionShowText = threeLevel.name;
        return threeLevel.id;
    }

    public void setFilterListener(OnFilterListener listener) {
        mFilterListener = listener;
    }

    public interface OnFilterListener {
        void onFilterClick();
    }
}
