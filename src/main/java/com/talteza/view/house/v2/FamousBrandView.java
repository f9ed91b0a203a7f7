/*
 * Shows the brand image albums of a ShangYeDetailResponse as one flat, horizontally snapping list
 * of every album's items. setData joins the albums and records in mDataRang the cumulative end
 * position of each album, and in count the total. onItemClick uses both to turn a tapped flat
 * position back into an album and an offset for PicClassGalleryView. The title's right text opens
 * ImageClassifyAlbumActivity with all albums.
 */
package com.talteza.view.house.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.talteza.adapter.house.FamousBrandAdapter;
import com.talteza.entity.model.ImageClassifyDataModel;
import com.talteza.entity.response.ClassifyAlbum;
import com.talteza.entity.response.ClassifyAlbumItem;
import com.talteza.entity.response.ShangYeDetailResponse;
import com.talteza.ui.R;
import com.talteza.ui.common.ImageClassifyAlbumActivity;
import com.talteza.view.common.detail.DivTitleView;
import com.talteza.view.group.picgallery.PicClassGalleryView;
import com.talteza.view.homepage.classify.ClassifyLine.DivLinearSnapHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 知名品牌
 */
public class FamousBrandView extends RelativeLayout implements FamousBrandAdapter.OnItemClickListener {
    private Context mContext;

    private FamousBrandAdapter mLineAdapter;
    private ShangYeDetailResponse mResponse;
    private DivTitleView mTitleView;

    private PicClassGalleryView mGalleryView;
    private List<ClassifyAlbum> mBrandImageList;
    /**
     * Exclusive cumulative end positions per non-null album: albums of sizes 3, 2 and 4 give [3,
     * 5, 9].
     */
    private List<Integer> mDataRang;
    /**
     * Total item count over the non-null albums, used as the modulus in onItemClick.
     */
    private int count = 0;

    public FamousBrandView(Context context) {
        this(context, null);
    }

    public FamousBrandView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FamousBrandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }


    private void init() {
        inflate(mContext, R.layout.view_famous_brand, this);
        mTitleView = findViewById(R.id.view_title);

        RecyclerView mRecyclerViewLine = findViewById(R.id.rv_jingpin_line);
        DivLinearSnapHelper helper = new DivLinearSnapHelper();
        helper.attachToRecyclerView(mRecyclerViewLine);
        LinearLayoutManager lineLayoutManager = new LinearLayoutManager(mContext);
        lineLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerViewLine.setLayoutManager(lineLayoutManager);
        mLineAdapter = new FamousBrandAdapter(mContext);
        mLineAdapter.setOnClickListener(this);
        mRecyclerViewLine.setAdapter(mLineAdapter);
    }

    public FamousBrandView setTitle(String title) {
        mTitleView.setTitle(title);
        return this;
    }

    public FamousBrandView setTitle(String title, String rightText) {
        mTitleView.setTitle(title, rightText, new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickEvent();
            }
        });
        return this;
    }

    public FamousBrandView setTitle2(String title2) {
        mTitleView.setTitle2(title2);
        return this;
    }

    public void setData(ShangYeDetailResponse response) {
        // The response is stored before the check, so a null or empty one still replaces the
        // previous value.
        this.mResponse = response;

        if (response == null || LibListUtils.isListNullorEmpty(response.brandImageList)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mBrandImageList = response.brandImageList;

        List<ClassifyAlbumItem> list = new ArrayList<>();

        mDataRang = new ArrayList<>();
        mDataRang.clear();
        count = 0;
        for (ClassifyAlbum item : mBrandImageList) {
            if (null == item) {
                continue;
            }
            // A non-null album must carry a non-null list, since its size is read directly.
            count += item.list.size();
            list.addAll(item.list);
            // This local count shadows the field and holds the previous album's end position (0
            // for the first album).
            int count = 0;
            if (mDataRang.size() > 0) {
                count = mDataRang.get(mDataRang.size() - 1);
            }
            mDataRang.add(count + item.list.size());
        }

        mLineAdapter.setData(list);
    }

    @Override
    public void onItemClick(int position) {
        // The gallery is created once and reused; on dismiss it resets the status bar text colour,
        // which needs the context to be an Activity.
        if (null == mGalleryView) {
            mGalleryView = new PicClassGalleryView(mContext);
            mGalleryView.setOnGalleryListener(new PicClassGalleryView.OnGalleryListener() {
                @Override
                public void onDismiss() {
                    StatusBarUtils.setStatusBarTextColor((Activity) mContext, true);
                }
            });
        }

        // map the flat position to an album index and the position inside that album
        int index = 0;
        // The modulus folds positions at or beyond the total back into range (position 10 with
        // count 9 acts as 1). With ends [3, 5, 9], position 6 is not below 3 (j=3) nor below 5
        // (j=1) but is below 9, giving album 2, offset 1.
        int i = position % count;
        int j = i;
        for (int k = 0; k < mDataRang.size(); k ++) {
            int currentindex = mDataRang.get(k);
            if (i < currentindex) {
                index = k;
                break;
            }
            j = i - currentindex;
        }
        // The gallery gets every album plus the computed album index and offset, and it is shown
        // anchored to the title view.
        mGalleryView.setData(mBrandImageList, index, j);
        mGalleryView.show(mTitleView);
    }

    /**
     * Does nothing until setData has stored a non-empty album list; the share fields are read from
     * the stored response.
     */
    private void clickEvent() {
        if (!LibListUtils.isListNullorEmpty(mBrandImageList)) {
            Intent intent = new Intent(mContext, ImageClassifyAlbumActivity.class);
            intent.putExtra("title_name", "知名品牌");

            ImageClassifyDataModel model = new ImageClassifyDataModel(mBrandImageList, mResponse.title, mResponse.shareDesc,
                    mResponse.shareImg, mResponse.shareUrl);
            intent.putExtra("data", model);

            mContext.startActivity(intent);
        }
    }
}
