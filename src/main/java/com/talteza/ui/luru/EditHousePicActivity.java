/*
 * Lets the user arrange, add, crop and delete listing pictures in a drag grid, uploads each new
 * local picture through a bound upload service, and hands the final list back to the caller.
 * initData reads the incoming list, remembers which entries already have http URLs, fills the drag
 * view and binds the service. onActivityResult handles camera, album and crop results: each adds
 * to mUploadNum and shows a loading view before starting an upload. The service, as an Observable,
 * calls update, which takes one off the counter, hides the loading view at zero and passes any
 * upload response to the drag view.
 */
package com.talteza.ui.luru;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.dradebex.library.view.common.titlebar.IconModuleBuilder;
import com.dradebex.library.view.dialog.PageLoadingView;
import com.yalantis.ucrop.UCrop;
import com.talteza.common.BaseActivity;
import com.talteza.entity.model.PhotoEnty;
import com.talteza.entity.response.UploadImageResponse;
import com.talteza.interf.ChoosePicListener;
import com.talteza.logic.album.AlbumLogic;
import com.talteza.service.UploadImagesService;
import com.talteza.ui.R;
import com.talteza.view.luru.editpic.DragSquareView;
import com.talteza.view.popupwindow.ChooseHousePicTipsDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 编辑房源图片
 */

public class EditHousePicActivity extends BaseActivity implements Observer, View.OnClickListener {

    private CommonTitleBar mTitleBar;
    private View mStatusBar;
    private DragSquareView mDragView;
    private TextView mConfirmTv;
    private LinearLayout mTipsLl;
    private ChooseHousePicTipsDialog mTipDialog;
    /**
     * Entries whose url begins with "http", taken from the incoming list; the delete listener
     * keeps it in step so album results can be prefixed with the server pictures still present.
     */
    private List<PhotoEnty> mPicFromServerList;
    private UploadImagesService mUpLoadImageService;
    private MyConnection mConn ;
    private ViewFlipper mViewFlipper;
    /**
     * Number of pictures handed to the service whose update has not yet arrived; the loading view
     * stays up while it is above zero.
     */
    private int mUploadNum = 0;
    @Override
    protected int setContentView() {
        return R.layout.activity_edit_house_pic;
    }

    @Override
    protected void initView() {
        initTitleBar();
        super.whiteStatusBar(mStatusBar = findViewById(R.id.tv_status_bar));
        mViewFlipper = (ViewFlipper) findViewById(R.id.jinping_view_flipper);
        mDragView = (DragSquareView) findViewById(R.id.drag_view);
        mConfirmTv = (TextView) findViewById(R.id.tv_confirm);
        mTipsLl = (LinearLayout) findViewById(R.id.ll_tips);
        mConfirmTv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A missing extra becomes an empty list, so the loops below never see null.
        List<PhotoEnty> listImageList = (List<PhotoEnty>) intent.getSerializableExtra("selected_image_list");
        if(listImageList == null){
            listImageList = new ArrayList<>();
        }
        // Defaults to true, so callers that send nothing get the tips icon and the tips bar.
        boolean isShowTip = intent.getBooleanExtra("show_tips",true);
        if(isShowTip){
            mTitleBar.setRightModule(IconModuleBuilder.getInstance().setRightImageIcon(this, R.drawable.alarmclock).setOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //显示tips内容
                    if(mTipDialog == null){
                        mTipDialog = new ChooseHousePicTipsDialog(EditHousePicActivity.this);
                    }
                    mTipDialog.show();
                }
            }));
        }
        mTipsLl.setVisibility(isShowTip?View.VISIBLE:View.GONE);
        // 0 when the caller sends no limit; the value is passed straight to the drag view.
        int maxImageCount = getIntent().getIntExtra("max_image_count",0);
        mPicFromServerList = new ArrayList<>();
        for(PhotoEnty enty : listImageList){
            // Local file paths are skipped here, so only pictures already on the server are
            // remembered for the album merge.
            if(enty == null || !enty.url.startsWith("http")){
                continue;
            }
            mPicFromServerList.add(enty);
        }
        mDragView.setMaxImageCount(maxImageCount);
        // With an empty list the title keeps the "0" set by initTitleBar.
        if (!LibListUtils.isListNullorEmpty(listImageList)) {
            mDragView.setUpLoadImageList(listImageList);
            mTitleBar.setTitle(getString(R.string.str_n_pics, String.valueOf(mDragView.getUpLoadedImageList().size())));
        }
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        mConn = new MyConnection();
        // This locally created instance is used until the binding arrives; onServiceConnected then
        // replaces it with the bound one and registers this activity as observer.
        mUpLoadImageService = new UploadImagesService();
        bindService(new Intent(EditHousePicActivity.this, UploadImagesService.class), mConn, Context.BIND_AUTO_CREATE);
        mDragView.setOnDragListener(mDragListener);
        addViewFlipperData();
    }

    private void initTitleBar() {
        mTitleBar = (CommonTitleBar) findViewById(R.id.ctb_titlebar);
        mTitleBar.setTitle(getString(R.string.str_n_pics, "0"));
        mTitleBar.setLeftModule(IconModuleBuilder.getInstance()
                .getLeftBlackArrow(this));
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results of every kind are ignored, including a cancelled crop.
        if(resultCode != RESULT_OK){
            return;
        }
        if(requestCode == ChoosePicListener.CAMERA_RESULT){
            // The photo written to the drag view's camera path is inserted through AlbumLogic, and
            // the returned path becomes the new entry's url.
            String imagePath = AlbumLogic.insertImage(EditHousePicActivity.this,getContentResolver(), new File(mDragView.getCameraPath()),true);
            PhotoEnty enty = new PhotoEnty();
            enty.url = imagePath;
            mDragView.setUpLoadImage(enty);
            mTitleBar.setTitle(getString(R.string.str_n_pics, String.valueOf(mDragView.getUpLoadedImageList().size())));
            mUploadNum ++;
            PageLoadingView.getInstance(this).show();
            mUpLoadImageService.upLoadImage(enty);
            return;
        }
        // This branch has no return, so control goes on to the crop check, which fails because the
        // request code differs.
        if(data != null && requestCode == ChoosePicListener.PIC_RESULT) {
            final List<PhotoEnty> picList = (List<PhotoEnty>) data.getSerializableExtra("album_selected_photos");
            //上传图片获取图片地址
            if (LibListUtils.isListNullorEmpty(picList)) {
                return;
            }
            // The album hands back only its own pictures: the server pictures go in front of them
            // before the callback below puts the whole list into the drag view.
            if(!LibListUtils.isListNullorEmpty(mPicFromServerList)) {
                picList.addAll(0,mPicFromServerList);
            }
            // Example: the drag view holds server picture S and uploaded local A; the album
            // returns A and B, so picList becomes S, A, B and only B is uploaded.
            List<PhotoEnty> addNewList = getNewAddList(picList);
            if(!LibListUtils.isListNullorEmpty(addNewList)){
                mUploadNum += addNewList.size();
                PageLoadingView.getInstance(this).show();
                mUpLoadImageService.upLoadImages(addNewList, new UploadImagesService.upLoadImagesCallback() {
                    @Override
                    public void upCallback() {
                        // The drag view is replaced only after the upload callback; when nothing
                        // is new, it keeps its current list.
                        mDragView.setUpLoadImageList(picList);
                        mTitleBar.setTitle(getString(R.string.str_n_pics, String.valueOf(mDragView.getUpLoadedImageList().size())));
                    }
                });
            }
        }
        if(requestCode == UCrop.REQUEST_CROP){
            // The cropped file's Uri is read from the result intent; its path becomes the entry
            // url, and the drag view gets both.
            final Uri resultUri = UCrop.getOutput(data);
            String path = resultUri.getPath();
            PhotoEnty enty = new PhotoEnty();
            enty.url = path;
            mDragView.cropSuccess(enty,resultUri);
            mTitleBar.setTitle(getString(R.string.str_n_pics, String.valueOf(mDragView.getUpLoadedImageList().size())));
            mUploadNum ++;
            PageLoadingView.getInstance(this).show();
            mUpLoadImageService.upLoadImage(enty);
        }
    }

    /**
     * 筛选出尚未上传的图片
     */
    private List<PhotoEnty> getNewAddList(List<PhotoEnty> picList){
        List<PhotoEnty> list = new ArrayList<>();
        List<PhotoEnty> uploadList = mDragView.getUpLoadedImageList();
        for(PhotoEnty enty : picList){
            if(enty == null){
                continue;
            }
            boolean isContain = false;
            for(PhotoEnty upEnty : uploadList){
                if(upEnty == null)continue;
                if(enty.url.equals(upEnty.url)){
                    enty.imageServerPath = upEnty.imageServerPath;
                    enty.isSelected = upEnty.isSelected;
                    isContain = true;
                    break;
                }
            }
            if(!isContain){
                list.add(enty);
            }
        }
        return list;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Each call counts down once, whatever its argument, so the loading view closes even when
        // a result is not a response.
        mUploadNum--;
        if(mUploadNum == 0){
            PageLoadingView.getInstance(this).dismiss();
        }
        if(!(arg instanceof UploadImageResponse)){
            return;
        }
        UploadImageResponse res = (UploadImageResponse) arg;
        mDragView.upLoadSuccess(res);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_confirm){
            Intent intent = new Intent();
            // Returns the drag view's current list under the same key the caller used to send the
            // starting list.
            intent.putExtra("selected_image_list", (Serializable) mDragView.getUpLoadedImageList());
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    /**
     * 拖动view回调
     */
    private DragSquareView.onDragListener mDragListener = new DragSquareView.onDragListener() {
        @Override
        public void onDrag(boolean isDrag) {
        }

        @Override
        public void onDelete(PhotoEnty enty) {
            // The title is refreshed before the early returns, so every delete updates the count.
            mTitleBar.setTitle(getString(R.string.str_n_pics, String.valueOf(mDragView.getUpLoadedImageList().size())));
            if(LibListUtils.isListNullorEmpty(mPicFromServerList)){
                return;
            }
            // Deleting a local picture leaves the server list alone; only http entries are tracked
            // there.
            if(enty == null || !enty.url.startsWith("http")){
                return;
            }
            PhotoEnty targetEnty = null;
            // Only the first entry with an equal url is removed, so later album results no longer
            // put that server picture back.
            for(PhotoEnty tempEnty : mPicFromServerList){
                if(enty.url.equals(tempEnty.url)){
                    targetEnty = tempEnty;
                    break;
                }
            }
            if(targetEnty != null){
                mPicFromServerList.remove(targetEnty);
            }
        }
    };

    /**
     * 图片提示轮播
     */
    private void addViewFlipperData(){
        // Four rotating tip lines, added in this order as children of the flipper.
        mViewFlipper.addView(getFlipperView("照片超过6张，可以提升电话量。"));
        mViewFlipper.addView(getFlipperView("长按图片拖动可修改封面图片。"));
        mViewFlipper.addView(getFlipperView("请去除照片水印。"));
        mViewFlipper.addView(getFlipperView("请用横拍照片，展示效果更佳。"));
    }
    private TextView getFlipperView(String str){
        TextView tv = new TextView(this);
        tv.setText(str);
        // TextView.setTextSize with a bare number uses sp units.
        tv.setTextSize(12);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        return tv;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the bindService call in initData.
        unbindService(mConn);
        super.onDestroy();
    }

    public class MyConnection implements ServiceConnection{
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to the service's LocalBinder, so this works only for the local
            // in-process binding made in initData.
            mUpLoadImageService = ((UploadImagesService.LocalBinder) service).getService();
            mUpLoadImageService.addObserver(EditHousePicActivity.this);
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mUpLoadImageService = null;
        }
    }

}
