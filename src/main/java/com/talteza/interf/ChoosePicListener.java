/*
 * Starts either the system camera or the app's album screen for the hosting Activity, each after
 * its own runtime permission request. Results come back through CAMERA_RESULT or PIC_RESULT. For
 * the camera, the output path is stored before launch so the caller can read it with getCameraPath
 * when the result arrives. For the album, the already uploaded photos and the maximum count are
 * passed along. A denied permission does nothing.
 */
package com.talteza.interf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.dradebex.library.LibUtils.permission.LibPermission;
import com.dradebex.library.LibUtils.permission.LibPermissionUtil;
import com.dradebex.library.business.StringConstant;
import com.talteza.entity.model.PhotoEnty;
import com.talteza.ui.common.AlbumActivity;
import com.talteza.utils.DialogUtils.CameraDialog;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class ChoosePicListener {
    /**
     * These values are request codes; the hosting Activity tells results apart by them.
     */
    public static final int CAMERA_RESULT = 1001;  //拍照回调值
    public static final int PIC_RESULT = 1002;    //相册回调值
    private List<PhotoEnty> mUpLoadedImageList;   //已经上传的图片
    private Context mContext;
    /**
     * Default of one image, changed through setMaxImage before the album is opened.
     */
    private int MAX_IMAGE = 1;
    /**
     * Empty until a capture has been launched.
     */
    private String mCameraPath = "";

    private CameraDialog.CameraDialogListener mCameraListener = new CameraDialog.CameraDialogListener() {
        @Override
        public void onCameraClickListener() {
            getCameraPermission();
        }

        @Override
        public void onAlbumClickListener() {
            getWriteAndReadPermission();
        }
    };

    public ChoosePicListener(Context context) {
        mContext = context;
    }

    public void setMaxImage(int imageNum) {
        MAX_IMAGE = imageNum;
    }

    public void setUpLoadImageList(List<PhotoEnty> uploadImageList) {
        mUpLoadedImageList = uploadImageList;
    }

    public String getCameraPath() {
        return mCameraPath;
    }

    public CameraDialog.CameraDialogListener getListener() {
        return mCameraListener;
    }

    private void getCameraPermission() {
        LibPermissionUtil.requestPermissions(mContext, LibPermission.CAMERA,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                new LibPermissionUtil.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // The name is the current millis followed by the suffix "912.jpg".
                        String imageName = System.currentTimeMillis() + "912.jpg";
                        File file = new File(StringConstant.path);
                        if (!file.exists()) {
                            // mkdir creates only the last folder, so the parent of
                            // StringConstant.path must already exist.
                            file.mkdir();
                        }
                        File takePicFile = new File(StringConstant.path, imageName);
                        // The path is saved before launch, because the camera result intent
                        // carries no path when EXTRA_OUTPUT is set.
                        mCameraPath = StringConstant.path + imageName;
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(takePicFile));
                        ((Activity) mContext).startActivityForResult(intent, CAMERA_RESULT);
                    }

                    @Override
                    public void onPermissionDenied() {

                    }
                });
    }

    private void getWriteAndReadPermission() {
        LibPermissionUtil.requestPermissions(mContext, LibPermission.WRITE_READ,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                new LibPermissionUtil.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        Intent intent = new Intent(mContext, AlbumActivity.class);
                        // The list must be a Serializable implementation such as ArrayList, or
                        // this cast throws; null passes a null extra.
                        intent.putExtra("selected_photos", (Serializable) mUpLoadedImageList);
                        intent.putExtra("photo_max_num", MAX_IMAGE);
                        ((Activity) mContext).startActivityForResult(intent, PIC_RESULT);
                    }

                    @Override
                    public void onPermissionDenied() {

                    }
                });

    }
}
