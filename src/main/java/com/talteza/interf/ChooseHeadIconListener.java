/*
 * Lets the user pick a head icon from the options dialog, either by taking a photo through
 * TakePhoto or by choosing one image in the ImagePicker album. It reuses the base class's dialog
 * wiring, but its own listener replaces the base behaviour. Each choice first requests the needed
 * permissions and does nothing when they are denied. Results reach the hosting Activity: the
 * capture through the TakePhoto instance passed in, and the album pick through request code 13107.
 */
package com.talteza.interf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.dradebex.library.LibUtils.common.SystemUtils;
import com.dradebex.library.LibUtils.permission.LibPermission;
import com.dradebex.library.LibUtils.permission.LibPermissionUtil;
import com.lcw.library.imagepicker.ImagePicker;
import com.talteza.utils.DialogUtils.CameraDialog;
import com.talteza.utils.GlideLoader;

import java.io.File;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.LubanOptions;
import org.devio.takephoto.model.TakePhotoOptions;

public class ChooseHeadIconListener extends ChoosePicListener {
    /**
     * Kept here as well because the base class keeps its context private.
     */
    private Context mContext;
    private TakePhoto takePhoto;
    /**
     * This listener replaces the base class listener through the getListener override, so the base
     * camera and album flows are never triggered from here.
     */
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

    public ChooseHeadIconListener(Context context, TakePhoto takePhoto) {
        super(context);
        mContext = context;
        this.takePhoto = takePhoto;
    }

    @Override
    public CameraDialog.CameraDialogListener getListener() {
        return mCameraListener;
    }

    private void getCameraPermission() {
        LibPermissionUtil.requestPermissions(mContext, LibPermission.CAMERA,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                new LibPermissionUtil.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // The target is Pictures/<package name>/<current millis>.jpg in public
                        // external storage, so each capture gets a new file name.
                        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                                "/" + SystemUtils.getPackageName(mContext) + "/" + System.currentTimeMillis() + ".jpg");
                        // mkdirs creates the package-named folder and any missing parents;
                        // otherwise the capture would have no directory to write into.
                        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                        Uri imageUri = Uri.fromFile(file);
                        // Options are set just before each capture, so rotation correction applies
                        // to this shot.
                        configTakePhotoOption(takePhoto);
                        takePhoto.onPickFromCapture(imageUri);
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
                        // The picker is set up for a single, non-GIF image with no camera button
                        // and no preselected paths.
                        ImagePicker.getInstance().setTitle("相册")//设置标题
                                .showCamera(false)//设置是否显示拍照按钮
                                .showImage(true)//设置是否展示图片
                                .filterGif(true)//设置是否过滤gif图片
                                .setMaxCount(1)//设置最大选择图片数目(默认为1，单选)
                                .setSingleType(true)//设置图片完成按钮是否直接返回是单选操作
                                .setImagePaths(null)//设置历史选择图片
                                .setImageLoader(new GlideLoader())//设置自定义图片加载器
                                .start((Activity) mContext, 13107);//13107为Intent调用的requestCode

                    }

                    @Override
                    public void onPermissionDenied() {

                    }
                });

    }

    private CropOptions getCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setAspectX(800).setAspectY(800);
        builder.setWithOwnCrop(false);//不调用第三方剪切

        return builder.create();
    }

    private void configCompress(TakePhoto takePhoto){
        //压缩
        CompressConfig config = CompressConfig.ofLuban(new LubanOptions.Builder().setMaxHeight(800)
                .setMaxWidth(800).setMaxSize(100 * 1024).create());
        //配置压缩
        config.enableReserveRaw(true);
        takePhoto.onEnableCompress(config,true);
    }

    private void configTakePhotoOption(TakePhoto takePhoto){
        //设置
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setCorrectImage(true);//设置纠正拍照的旋转图片
        takePhoto.setTakePhotoOptions(builder.create());
    }
}
