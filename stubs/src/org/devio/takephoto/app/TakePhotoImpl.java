// Stand-in for TakePhoto's TakePhotoImpl (org.devio.takephoto): takes a photo with the camera app through
// ACTION_IMAGE_CAPTURE (file Uris go out through the app's FileProvider "<package>.fileprovider"),
// straightens it by its EXIF orientation, compresses it if asked and hands the paths to the listener.
package org.devio.takephoto.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TakePhotoImpl implements TakePhoto {
    private static final int REQUEST_CAPTURE = 0x3001;
    private Activity mActivity;
    private TakeResultListener mListener;
    private Uri mOutPutUri;
    private CompressConfig mCompressConfig;
    private boolean mShowCompressDialog;
    private TakePhotoOptions mTakePhotoOptions;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mOutPutUri = savedInstanceState.getParcelable("takephoto_out_uri");
            mTakePhotoOptions = new TakePhotoOptions.Builder()
                    .setCorrectImage(savedInstanceState.getBoolean("takephoto_correct")).create();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the output Uri and the correct-image flag survive recreation here, so compression
        // settings are lost, unlike the library, which also saves the compress config and the
        // dialog flag.
        outState.putParcelable("takephoto_out_uri", mOutPutUri);
        outState.putBoolean("takephoto_correct", mTakePhotoOptions != null && mTakePhotoOptions.isCorrectImage());
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        // No permission state is checked here, while the library's implementation returns early
        // while a permission request is still pending.
        mOutPutUri = outPutUri;
        Uri target = outPutUri;
        if ("file".equals(outPutUri.getScheme()) && Build.VERSION.SDK_INT >= 24) {
            target = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", new File(outPutUri.getPath()));
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, target)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            mActivity.startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            mListener.takeFail(new TResult(null), "没有可用的相机");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            mListener.takeCancel();
            return;
        }
        final String path = mOutPutUri == null ? null : mOutPutUri.getPath();
        if (resultCode != Activity.RESULT_OK || path == null || new File(path).length() == 0) {
            mListener.takeFail(new TResult(new TImage(path, null)), "拍照失败");
            return;
        }
        if (mTakePhotoOptions != null && mTakePhotoOptions.isCorrectImage()) {
            correctRotation(path);
        }
        if (mCompressConfig == null) {
            mListener.takeSuccess(new TResult(new TImage(path, path)));
            return;
        }
        final ProgressDialog dialog = mShowCompressDialog ? ProgressDialog.show(mActivity, null, "正在压缩照片...") : null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String out;
                try {
                    out = mCompressConfig.compress(path, mActivity.getCacheDir());
                } catch (IOException e) {
                    out = null;
                }
                final String compressPath = out;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null) dialog.dismiss();
                        TResult result = new TResult(new TImage(path, compressPath));
                        if (compressPath != null) {
                            mListener.takeSuccess(result);
                        } else {
                            mListener.takeFail(result, "压缩失败");
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        mCompressConfig = config;
        mShowCompressDialog = showCompressDialog;
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        mTakePhotoOptions = options;
    }

    private static void correctRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            Bitmap bitmap = degrees == 0 ? null : BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                return;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            FileOutputStream out = new FileOutputStream(path);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } finally {
                out.close();
            }
        } catch (IOException ignored) {
            // the photo stays as the camera wrote it
        }
    }
}
