/*
 * Side panel that slides in over the map, loads filter conditions for a given house type from the
 * server, shows them as a two-level list in a RecyclerView and reports the ids of the selected
 * items. show() records the current type, then either fills the adapter from a per-type cache or
 * clears it and requests data. The request callback fills the cache but updates the adapter only
 * if that type is still current. Confirm passes the selected ids to the OnFilterListener and
 * closes the panel, and reset puts each group back on its first item.
 */
package com.talteza.view.common.map;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.talteza.entity.input.MapFilterInput;
import com.talteza.entity.response.MapFilterConditionOneLevel;
import com.talteza.entity.response.MapFilterConditionTwoLevel;
import com.talteza.entity.response.MapFilterResponse;
import com.talteza.ui.R;

import java.util.ArrayList;
import java.util.List;

public class MapFilterSlideView extends RelativeLayout implements View.OnClickListener {

    /**
     * Fraction of the screen width given to the content panel; on a 1080 px wide screen init()
     * sets the panel to 1080 * 0.75 = 810 px.
     */
    private static final float OCCUPY_SCREEN_WIDTH = 0.75f;

    private OnFilterListener mFilterListener;

    private View mContentView;
    /**
     * Field initializers run after the superclass constructor, so getContext() already returns the
     * context here; in is played by show() and out by hide().
     */
    private Animation in = AnimationUtils.loadAnimation(getContext(), R.anim.map_filter_in);
    private Animation out = AnimationUtils.loadAnimation(getContext(), R.anim.map_filter_out);

    private Animation.AnimationListener outListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Hides the whole view, including the outer tap area, only once the slide-out
            // finishes, so the panel is seen leaving.
            setVisibility(GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    public MapFilterSlideView(Context context) {
        super(context);
        init();
    }

    public MapFilterSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapFilterSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private MapFilterAdapter mMapAdapter;
    /**
     * Responses keyed by house type, so reopening the panel for a type already loaded needs no new
     * request; entries are never removed.
     */
    private SparseArray mResponseCache;


    private void init() {
        inflate(getContext(), R.layout.view_map_filter_slide, this);
        mContentView = findViewById(R.id.rl_content);

        out.setAnimationListener(outListener);
        // The panel's click goes to the default branch of onClick and does nothing, but it
        // consumes taps inside the panel so they don't reach the outer listener that hides the
        // view.
        mContentView.setOnClickListener(this);

        // findViewById on mContentView returns mContentView itself because its id matches, so this
        // sizes the content panel.
        mContentView.findViewById(R.id.rl_content).getLayoutParams().width = (int) (LibDensityUtils.getScreenWidth() * OCCUPY_SCREEN_WIDTH);

        RecyclerView mapFilterRv = (RecyclerView) findViewById(R.id.rv_map_filter);
        mapFilterRv.setLayoutManager(new LinearLayoutManager(getContext()));

        mMapAdapter = new MapFilterAdapter(getContext());
        mapFilterRv.setAdapter(mMapAdapter);

        mResponseCache = new SparseArray();

        // Taps on the area around the panel slide it out.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_reset).setOnClickListener(this);
    }

    public void show(final int houseType) {
        // Recorded before any request so that a late callback for an earlier type can tell it is
        // stale.
        mCurrentHouseType = houseType;
        setVisibility(VISIBLE);
        mContentView.startAnimation(in);

        MapFilterResponse response = (MapFilterResponse) mResponseCache.get(houseType);
        if (response != null) {
            mMapAdapter.setData(response.list);
            return;
        }

        // Another type's conditions are not shown or reported while this type loads.
        mMapAdapter.setData(null);
        getFilterData(houseType);
    }

    public void hide() {
        mContentView.startAnimation(out);
    }

    //region >>>>>>> 接口请求
    private MapFilterInput mInput;
    /**
     * Type last passed to show(); 0 until show() is first called.
     */
    private int mCurrentHouseType;
    @SuppressWarnings("unchecked")
    private void getFilterData(final int houseType) {
        // One input object is reused, and its houseType is overwritten on every request.
        if (mInput == null) {
            mInput = new MapFilterInput();
        }

        mInput.houseType = houseType;
        LibHttp.getInstance().get(getContext(), UrlConstant.getInstance().MAP_GET_FILTER, mInput, new IHttpCallBack<MapFilterResponse>() {
            @Override
            public void onSuccess(MapFilterResponse response) {
                if (response == null) {
                    return;
                }
                // Cached even when the user has since switched type, so a later show() for this
                // type finds it.
                mResponseCache.put(houseType, response);

                // Example: show(1) then show(2) before type 1 answers; type 1's response is cached
                // but not shown, since mCurrentHouseType is now 2.
                if (houseType == mCurrentHouseType) {
                    mMapAdapter.setData(response.list);
                }
            }

            @Override
            public void onFailed(String message) {
                // A failure for an outdated type leaves the panel open and a failure for the
                // current one slides it out, while a null response leaves the panel open and
                // empty.
                if (houseType == mCurrentHouseType) {
                    hide();
                }
            }
        });
    }
    //endregion

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm://确定
                if (mFilterListener != null) {
                    mFilterListener.onFilter(getSelectedIds());
                }
                // Closes at once, without the slide-out animation.
                setVisibility(GONE);
                break;
            case R.id.tv_reset://重置
                resetData();
                break;
            default:
                break;
        }
    }

    /**
     * Walks every group and collects, in list order, the id of each selected second-level item,
     * skipping null groups, null items and groups with no items; for groups A [x selected, y] and
     * B [z selected] it returns [x.id, z.id]. With no data it returns an empty list, never null.
     */
    private List<String> getSelectedIds() {
        List<String> ids = new ArrayList<>();

        List<MapFilterConditionOneLevel> list = mMapAdapter.getData();
        if (LibListUtils.isListNullorEmpty(list)) {
            return ids;
        }

        for (MapFilterConditionOneLevel levelOne : list) {
            if (levelOne == null) {
                continue;
            }

            List<MapFilterConditionTwoLevel> listTwo = levelOne.list;
            if (LibListUtils.isListNullorEmpty(listTwo)) {
                continue;
            }

            for (MapFilterConditionTwoLevel levelTwo : listTwo) {
                if (levelTwo == null || !levelTwo.isSelect) {
                    continue;
                }
                ids.add(levelTwo.id);
            }
        }
        return ids;
    }

    private void resetData() {
        List<MapFilterConditionOneLevel> list = mMapAdapter.getData();
        if (LibListUtils.isListNullorEmpty(list)) {
            return;
        }

        // Each group is cleared and then its first item is marked selected, so a group [a, b
        // selected, c] ends as [a selected, b, c].
        for (MapFilterConditionOneLevel levelOne : list) {
            if (levelOne == null) {
                continue;
            }

            List<MapFilterConditionTwoLevel> listTwo = levelOne.list;
            if (LibListUtils.isListNullorEmpty(listTwo)) {
                continue;
            }

            for (MapFilterConditionTwoLevel levelTwo : listTwo) {
                if (levelTwo == null) {
                    continue;
                }
                levelTwo.isSelect = false;
            }

            listTwo.get(0).isSelect = true;
        }
        // The flags were changed on the adapter's data directly, so the list is redrawn here to
        // show them.
        mMapAdapter.notifyDataSetChanged();
    }

    public interface OnFilterListener {
        void onFilter(List<String> ids);
    }

    /**
     * A later call replaces the earlier listener; with none set, confirm still closes the panel.
     */
    public void setOnFilterListener (OnFilterListener listener) {
        mFilterListener = listener;
    }
}
