/*
 * Shows the device's JPEG and PNG images in a four-column grid and returns the user's picks to the
 * caller. initData reads the selection limit and any earlier picks from the launching intent, then
 * starts a task that queries MediaStore newest-first. That task marks each image whose path is
 * among the earlier picks and passes the list and limit to the adapter. Confirm puts the adapter's
 * selected photos in the result intent under "album_selected_photos" with RESULT_OK, while cancel
 * just finishes.
 */
package com.talteza.ui.common;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.talteza.adapter.common.AlbumAdapter;
import com.talteza.common.BaseActivity;
import com.talteza.entity.model.PhotoEnty;
import com.talteza.ui.R;
import com.talteza.utils.threadpool.ZfAsyncTask;
import com.talteza.view.utils.AlbumDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends BaseActivity implements View.OnClickListener {
    //adapter
    private AlbumAdapter mAlbumAdapter;
    //recyclerview
    private RecyclerView mRecycler;
    //所有的图片
    private List<PhotoEnty> mPhotoList;
    //已选中的图片
    private List<PhotoEnty> mSelectedPhoto;
    //最多能选中的图片数量
    private int mMaxNum=1;

    @Override
    protected int setContentView() {
        return R.layout.activity_album;
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        mRecycler=findViewById(R.id.recycler_album);
        GridLayoutManager manager=new GridLayoutManager(this,4);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        // Grid spacing is 3dp converted to pixels, so the gap looks the same on every screen
        // density.
        AlbumDecoration albumDecoration=new AlbumDecoration(LibDensityUtils.dp2px(3));
        mRecycler.addItemDecoration(albumDecoration);
        mRecycler.setLayoutManager(manager);
        mAlbumAdapter=new AlbumAdapter(this);
        mRecycler.setAdapter(mAlbumAdapter);
    }

    @Override
    protected void initData() {
        //获取数据
        mMaxNum=getIntent().getIntExtra("photo_max_num",1);
        // This may be null when the caller sends no "selected_photos"; it is read before
        // getPhotoFromAlbum starts so the query task can compare against it.
        mSelectedPhoto = (List<PhotoEnty>) getIntent().getSerializableExtra("selected_photos");
        getPhotoFromAlbum();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_confirm:
                //将选中的图片序列化传回去
                Intent intent=new Intent();
                intent.putExtra("album_selected_photos",(Serializable)mAlbumAdapter.getSelectedPhotos());
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }

    //获取全部相片
    private void getPhotoFromAlbum() {
        new ZfAsyncTask<Void,Void,List<PhotoEnty>>(){
            @Override
            protected List<PhotoEnty> doInBackground(Void... voids) {
                List<PhotoEnty>list=new ArrayList<>();
                Uri mImageUri =  MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = AlbumActivity.this.getContentResolver();
                // 只查询jpg和png的图片,按最新修改排序
                Cursor mCursor = mContentResolver.query(mImageUri,
                        new String[]{MediaStore.Images.Media.DATA},
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"},
                        MediaStore.Images.Media.DATE_MODIFIED+" desc");
                // A null cursor gives an empty list, so the adapter gets no photos instead of the
                // task failing.
                if(mCursor==null){return list;}
                int count = mCursor.getCount();
                if (count == 0){mCursor.close();return list;}
                for(int place=0;place<count;place++){
                    mCursor.moveToPosition(place);
                    // Column 0 is DATA, the only column in the projection, and holds the file
                    // path.
                    String path = mCursor.getString(0);
                    PhotoEnty photoEnty=new PhotoEnty();
                    photoEnty.url=path;
                    // Matching is by exact path string, and each image scans the earlier picks
                    // until its first match. For example, 500 images and 3 picks give at most
                    // 1,500 comparisons.
                    if(!LibListUtils.isListNullorEmpty(mSelectedPhoto)){
                        for (PhotoEnty p:mSelectedPhoto) {
                            if(p.url.equals(photoEnty.url)){
                                photoEnty.isSelected=true;
                                break;
                            }
                        }
                    }
                    list.add(photoEnty);
                }
                mCursor.close();
                return list;
            }
            @Override
            protected void onPostExecute(List<PhotoEnty> list) {
                super.onPostExecute(list);
                mPhotoList=list;
                // mMaxNum was set in initData before this task ran, so the adapter gets the
                // caller's limit together with the data.
                mAlbumAdapter.setData(mPhotoList,mMaxNum);
            }
        }.execute();
    }
}
