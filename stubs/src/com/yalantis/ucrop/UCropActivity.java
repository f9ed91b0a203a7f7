// Stand-in for uCrop's crop screen (com.yalantis.ucrop.UCropActivity): the picture under a crop frame of the
// chosen ratio (原图 = the picture's own), moved by dragging and zoomed by pinching; 完成 writes the framed
// part to the destination Uri (in the format the options give, else PNG for .png, WEBP for .webp, else JPEG)
// and returns it as RESULT_OK.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.githang.clipimage.ClipView;

import java.io.IOException;

public class UCropActivity extends Activity {
    private ClipView mClipView;
    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        try {
            mBitmap = ClipView.decode(this, source);
        } catch (IOException | RuntimeException e) {
            mBitmap = null;
        }
        if (mBitmap == null) {
            Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mClipView = new ClipView(this);
        setRatio(mBitmap.getWidth() / (float) mBitmap.getHeight());
        LinearLayout bar = ClipView.setContent(this, mClipView);
        LinearLayout ratios = new LinearLayout(this);
        ((LinearLayout) bar.getParent()).addView(ratios, 1);
        ClipView.addButton(ratios, "原图", v -> setRatio(mBitmap.getWidth() / (float) mBitmap.getHeight()));
        ClipView.addButton(ratios, "1:1", v -> setRatio(1f));
        ClipView.addButton(ratios, "3:4", v -> setRatio(3f / 4));
        ClipView.addButton(ratios, "4:3", v -> setRatio(4f / 3));
        ClipView.addButton(ratios, "16:9", v -> setRatio(16f / 9));
        ClipView.addButton(bar, "取消", v -> finish());
        ClipView.addButton(bar, "完成", v -> crop());
    }

    private void setRatio(float ratio) {
        mClipView.setup(mBitmap, ratio, false);
    }

    private void crop() {
        Uri destination = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        String path = String.valueOf(destination.getPath()).toLowerCase();
        String given = getIntent().getStringExtra(UCrop.EXTRA_COMPRESSION_FORMAT);
        Bitmap.CompressFormat format = given != null ? Bitmap.CompressFormat.valueOf(given) : path.endsWith(".png") ? Bitmap.CompressFormat.PNG
                : path.endsWith(".webp") ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG;
        try {
            ClipView.save(this, mClipView.getClipped(), destination, format);
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, destination));
            finish();
        } catch (IOException e) {
            Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
        }
    }
}
