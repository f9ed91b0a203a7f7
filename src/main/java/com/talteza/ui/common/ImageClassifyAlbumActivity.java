/*
 * Shows a categorised photo album that is handed in through the launching Intent, with a strip of
 * category tabs, a vertical list, a share popup and a full-screen gallery. initData reads the
 * title, a flag for hiding picture descriptions and a serialised data model, and init then builds
 * one tab per non-null category and passes the whole list to the adapter. Tapping a tab marks only
 * that tab as checked and scrolls the list to that category's index. Tapping an item opens the
 * gallery at that category and sub-position. initData relies on the title bar, tab container and
 * adapter being set up by initView.
 */
package com.talteza.ui.common;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.dradebex.library.view.common.titlebar.IconModuleBuilder;
import com.talteza.adapter.ImageClassifyAlbumAdapter;
import com.talteza.common.BaseActivity;
import com.talteza.entity.model.ImageClassifyDataModel;
import com.talteza.entity.response.ClassifyAlbum;
import com.talteza.ui.R;
import com.talteza.view.group.picgallery.PicClassGalleryView;
import com.talteza.view.house.v2.DownLineView;
import com.talteza.view.popupwindow.bottom.SharePopUp;

import java.util.List;

/**
 * 分类相册
 */
public class ImageClassifyAlbumActivity extends BaseActivity {

    private CommonTitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private ImageClassifyAlbumAdapter mAlbumAdapter;
    private ImageClassifyDataModel mDataModel;
    private SharePopUp mShareView;
    private LinearLayout mMainTitleLl;
    /**
     * Indexes into this list serve as tab positions, scroll targets and the gallery's main
     * position.
     */
    private List<ClassifyAlbum> mImgNewList;
    private PicClassGalleryView mGalleryView;
    private View mStatusBar;
    /**
     * Read from the "hide_pic_desc" extra, which defaults to false, and inverted before it is
     * passed to the gallery.
     */
    private boolean mHidePicDesc;

    private void initTitleBar() {
        mTitleBar.setLeftModule(IconModuleBuilder.getInstance().getLeftBlackArrow(this));
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        mTitleBar.setRightModule(IconModuleBuilder.getInstance().setRightImageIcon(this, R.drawable.share_black)
                .setOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is created on the first tap and then reused, so its listener
                        // is attached only once.
                        if (mShareView == null) {
                            mShareView = new SharePopUp(ImageClassifyAlbumActivity.this);
                            mShareView.setOnclickListener(mShareClickListener);
                        }
                        mShareView.show(v);
                    }
                }));
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_image_classify_album;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.ctb_titlebar);
        mStatusBar = findViewById(R.id.tv_status_bar);
        whiteStatusBar(mStatusBar);
        initTitleBar();
        mMainTitleLl = findViewById(R.id.ll_main_title_continer);
        mRecyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAlbumAdapter = new ImageClassifyAlbumAdapter(this, mRecyclerView);
        mRecyclerView.setAdapter(mAlbumAdapter);

        mAlbumAdapter.setOnItemClickListener(new ImageClassifyAlbumAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int mainPosition, int subPosition) {
                // The gallery is built on the first item click and reused after that. When it is
                // dismissed, the status bar text colour is set back for this screen.
                if (mGalleryView == null) {
                    mGalleryView = new PicClassGalleryView(ImageClassifyAlbumActivity.this);
                    mGalleryView.setOnGalleryListener(new PicClassGalleryView.OnGalleryListener() {
                        @Override
                        public void onDismiss() {
                            StatusBarUtils.setStatusBarTextColor(ImageClassifyAlbumActivity.this, true);
                        }
                    });
                }
                // This is set again on every click because the reused gallery could still hold the
                // value from an earlier call.
                mGalleryView.setPicDescVisivle(!mHidePicDesc);
                mGalleryView.setData(mImgNewList, mainPosition, subPosition);
                mGalleryView.show(mRecyclerView);
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title_name");
        mHidePicDesc = intent.getBooleanExtra("hide_pic_desc", false);
        mDataModel = (ImageClassifyDataModel) intent.getSerializableExtra("data");
        // With no data model, the method returns before the title is set or any tabs are built, so
        // mImgNewList stays null.
        if (mDataModel == null) {
            return;
        }
        mImgNewList = mDataModel.list;
        mTitleBar.setTitle(title);
        init();
    }

    private void init() {
        // A null or empty list adds no tabs, and the adapter is never given data.
        if (LibListUtils.isListNullorEmpty(mImgNewList)) {
            return;
        }
        for (int i = 0; i < mImgNewList.size(); i++) {
            ClassifyAlbum categoryBean = mImgNewList.get(i);
            // A null entry gets no tab but still uses up its index, so tab positions keep matching
            // list indexes. For example, [A, null, C] gives tabs at positions 0 and 2. If entry 0
            // is null, no tab is selected at start.
            if (categoryBean == null) {
                continue;
            }
            DownLineView textView = getMainTitleView(i, categoryBean.name);
            mMainTitleLl.addView(textView);
            if (i == 0) {
                // The click runs mMainTitleClickListener, which checks the first tab and scrolls
                // to 0. This happens before setData, while the adapter is still empty.
                textView.performClick();
            }
        }
        mAlbumAdapter.setData(mImgNewList);
    }

    private DownLineView getMainTitleView(int position, String text) {

        // Asymmetric padding of 15dp on the left and 5dp on the right, converted to pixels.
        int PADDING_LEFT = LibDensityUtils.dp2px(15);
        int PADDING_RIGHT = LibDensityUtils.dp2px(5);

        DownLineView down = new DownLineView(this)
                .setPosition(position)
                .setTitle(text)
                .setTitleSize(17)
                .setTitleColor(R.color.color_FF7500, R.color.color_444444)
                .setDownColor(R.drawable.rectangle_ff7d10);
        down.setViewPadding(PADDING_LEFT, 0, PADDING_RIGHT, 0);
        down.setOnClickListener(mMainTitleClickListener);

        return down;
    }

    /** 主标题点击 */
    private View.OnClickListener mMainTitleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!(v instanceof DownLineView)) {
                return;
            }
            int childCount = mMainTitleLl.getChildCount();
            // The cast relies on the container holding only DownLineView tabs.
            for (int i = 0; i < childCount; i++) {
                DownLineView downLineView = (DownLineView) mMainTitleLl.getChildAt(i);
                downLineView.setChecked(downLineView == v);
            }
            // Jumps straight to the tab's stored list index, with no smooth scrolling.
            mRecyclerView.scrollToPosition(((DownLineView) v).getPosition());
        }
    };

    private SharePopUp.OnShareClickListener mShareClickListener = new SharePopUp.OnShareClickListener() {
        @Override
        public void onShareClick() {
            // Share data is filled in only when a model was received, using its title, share
            // description, image and URL.
            if (mDataModel == null)
                return;

            mShareView.setShareData(mDataModel.title, mDataModel.shareDesc, mDataModel.shareImg,
                    mDataModel.shareUrl);
        }
    };
}
