// Stand-in for ClipImage's ClipImageActivity (com.githang.clipimage): clips a head image to the given
// aspect (a round frame when square), writes it as JPEG to the output path and reports it through
// setResult (data = file Uri) and the CropHeadImageSuccess event.
package com.githang.clipimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;

/**
 * Lets the user crop a picture in a ClipView. onCreate decodes inputPath and shows the view with
 * cancel and confirm buttons, and confirm saves the cut as JPEG to outputPath. Every exit goes
 * through done, which sets the result, posts CropHeadImageSuccess (with a null path when cancelled
 * or when loading failed) and finishes.
 */
public class ClipImageActivity extends Activity {
    private ClipView mClipView;

    public static Builder prepare() {
        return new Builder();
    }

    public static class Builder {
        private final Intent mIntent = new Intent();

        public Builder aspectX(int aspectX) {
            mIntent.putExtra("aspectX", aspectX);
            return this;
        }

        public Builder aspectY(int aspectY) {
            mIntent.putExtra("aspectY", aspectY);
            return this;
        }

        public Builder inputPath(String path) {
            mIntent.putExtra("inputPath", path);
            return this;
        }

        public Builder outputPath(String path) {
            mIntent.putExtra("outputPath", path);
            return this;
        }

        public void startForResult(Activity activity, int requestCode) {
            activity.startActivityForResult(mIntent.setClass(activity, ClipImageActivity.class), requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int aspectX = getIntent().getIntExtra("aspectX", 1), aspectY = getIntent().getIntExtra("aspectY", 1);
        Bitmap bitmap;
        try {
            bitmap = ClipView.decode(this, Uri.fromFile(new File(getIntent().getStringExtra("inputPath"))));
        } catch (IOException | RuntimeException e) {
            bitmap = null;
        }
        if (bitmap == null) {
            Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
            done(null);
            return;
        }
        mClipView = new ClipView(this);
        mClipView.setup(bitmap, aspectX / (float) aspectY, aspectX == aspectY);
        LinearLayout bar = ClipView.setContent(this, mClipView);
        ClipView.addButton(bar, "取消", v -> done(null));
        ClipView.addButton(bar, "确定", v -> clip());
    }

    private void clip() {
        String outputPath = getIntent().getStringExtra("outputPath");
        try {
            ClipView.save(this, mClipView.getClipped(), Uri.fromFile(new File(outputPath)), Bitmap.CompressFormat.JPEG);
            done(outputPath);
        } catch (IOException e) {
            Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void done(String path) {
        setResult(path == null ? RESULT_CANCELED : RESULT_OK, path == null ? null : new Intent().setData(Uri.fromFile(new File(path))));
        EventBus.getDefault().post(new CropHeadImageSuccess(path));
        finish();
    }

    @Override
    public void onBackPressed() {
        done(null);
    }
}
