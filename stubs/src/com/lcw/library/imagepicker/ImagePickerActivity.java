// Stand-in for ImagePicker's picker screen (com.lcw.library.imagepicker): picks images with the system
// picker (ACTION_GET_CONTENT, several at once up to the max count; the camera too when showCamera), copies
// content: images to the cache so each has a file path, shows the chosen ones (tap one to drop it) and
// returns the paths under ImagePicker.EXTRA_SELECT_IMAGES; in single type it returns right after the pick.
package com.lcw.library.imagepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, whose picker lists the device's media in its own grid, this stub hands
 * picking to the system chooser and shows the chosen images in a plain strip.
 */
public class ImagePickerActivity extends Activity {
    private static final int REQUEST_PICK = 1;
    private final ImagePicker mPicker = ImagePicker.getInstance();
    private ArrayList<String> mSelected = new ArrayList<>();
    private File mCaptureFile;
    private LinearLayout mPreview;
    private Button mAddButton;
    private Button mDoneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mPicker.mTitle != null) {
            setTitle(mPicker.mTitle);
        }
        if (savedInstanceState != null) {
            mSelected = savedInstanceState.getStringArrayList("selected");
            String capture = savedInstanceState.getString("capture");
            mCaptureFile = capture == null ? null : new File(capture);
        } else if (mPicker.mImagePaths != null) {
            mSelected.addAll(mPicker.mImagePaths);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        HorizontalScrollView scroll = new HorizontalScrollView(this);
        mPreview = new LinearLayout(this);
        scroll.addView(mPreview);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout bar = new LinearLayout(this);
        mAddButton = addButton(bar, "添加图片");
        mAddButton.setOnClickListener(v -> pick());
        mDoneButton = addButton(bar, "完成");
        mDoneButton.setOnClickListener(v -> done());
        root.addView(bar);
        setContentView(root);
        refresh();
        if (savedInstanceState == null) {
            pick();
        }
    }

    private Button addButton(LinearLayout bar, String text) {
        Button button = new Button(this);
        button.setText(text);
        bar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    private void pick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(mPicker.mShowImage ? "image/*" : "video/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mPicker.mMaxCount - mSelected.size() > 1);
        mCaptureFile = null;
        if (mPicker.mShowCamera) {
            mCaptureFile = new File(getExternalCacheDir(), "picker_" + System.currentTimeMillis() + ".jpg");
            Uri output = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mCaptureFile);
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent = Intent.createChooser(intent, mPicker.mTitle).putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode == RESULT_OK) {
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data == null ? null : data.getClipData();
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
            if (uris.isEmpty() && data != null && data.getData() != null) {
                uris.add(data.getData());
            }
            if (uris.isEmpty() && mCaptureFile != null && mCaptureFile.length() > 0) {
                uris.add(Uri.fromFile(mCaptureFile));
            }
            for (Uri uri : uris) {
                if (mSelected.size() >= mPicker.mMaxCount) {
                    Toast.makeText(this, "最多只能选择" + mPicker.mMaxCount + "张图片", Toast.LENGTH_SHORT).show();
                    break;
                }
                String type = getContentResolver().getType(uri);
                if (mPicker.mFilterGif && ("image/gif".equals(type) || uri.toString().toLowerCase().endsWith(".gif"))) {
                    continue;
                }
                try {
                    mSelected.add(toPath(uri, type));
                } catch (IOException e) {
                    Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
        if (mSelected.isEmpty() || mPicker.mSingleType) {
            done();
        } else {
            refresh();
        }
    }

    private String toPath(Uri uri, String type) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        File file = new File(getCacheDir(), "picker_" + System.nanoTime() + "." + (ext == null ? "jpg" : ext));
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return file.getAbsolutePath();
    }

    private void refresh() {
        mPreview.removeAllViews();
        int size = (int) (96 * getResources().getDisplayMetrics().density);
        for (final String path : mSelected) {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (mPicker.mImageLoader != null) {
                mPicker.mImageLoader.loadImage(image, path);
            } else {
                image.setImageURI(Uri.fromFile(new File(path)));
            }
            image.setOnClickListener(v -> {
                mSelected.remove(path);
                refresh();
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(8, 8, 8, 8);
            mPreview.addView(image, lp);
        }
        mAddButton.setEnabled(mSelected.size() < mPicker.mMaxCount);
        mDoneButton.setText("完成(" + mSelected.size() + "/" + mPicker.mMaxCount + ")");
    }

    private void done() {
        if (mSelected.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES, mSelected));
        }
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("selected", mSelected);
        outState.putString("capture", mCaptureFile == null ? null : mCaptureFile.getAbsolutePath());
    }
}
