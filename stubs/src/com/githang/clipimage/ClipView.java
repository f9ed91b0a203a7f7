// Stand-in for ClipImage's clip view (com.githang.clipimage), also used by the uCrop stand-in: shows a
// picture under a fixed crop frame; dragging moves it, pinching zooms it, getClipped() cuts the framed part.
package com.githang.clipimage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Draws a bitmap through a matrix under a centred crop frame at the set aspect, 80% of the view's
 * width or height, and darkens everything outside the frame. reset scales the picture to cover the
 * frame. Drags and pinches change the matrix, and keepFrameCovered then scales and shifts the
 * picture back so the frame stays filled. getClipped maps the frame back through the inverted
 * matrix to cut the bitmap, or takes a centred cut when no layout has happened yet. The static
 * helpers decode, save and build the screen for the activities that use this view.
 */
public class ClipView extends View {
    private static final int MAX_SIDE = 2048;
    private Bitmap mBitmap;
    private float mAspect = 1f;
    private boolean mCircle;
    private final Matrix mMatrix = new Matrix();
    private final RectF mFrame = new RectF();
    private final Paint mShadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector mScaleDetector;
    private float mLastX;
    private float mLastY;

    public ClipView(Context context) {
        super(context);
        mShadePaint.setColor(0x99000000);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(3);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                return true;
            }
        });
    }

    /** aspect = frame width / height; circle draws a round frame (the cut stays rectangular). */
    public void setup(Bitmap bitmap, float aspect, boolean circle) {
        mBitmap = bitmap;
        mAspect = aspect;
        mCircle = circle;
        reset();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        reset();
    }

    private void reset() {
        if (mBitmap == null || getWidth() == 0) {
            return;
        }
        float w = getWidth() * 0.8f, h = w / mAspect;
        if (h > getHeight() * 0.8f) {
            h = getHeight() * 0.8f;
            w = h * mAspect;
        }
        mFrame.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        float s = Math.max(w / mBitmap.getWidth(), h / mBitmap.getHeight());
        mMatrix.setScale(s, s);
        mMatrix.postTranslate(mFrame.centerX() - mBitmap.getWidth() * s / 2, mFrame.centerY() - mBitmap.getHeight() * s / 2);
        invalidate();
    }

    private void keepFrameCovered() {
        RectF r = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.mapRect(r);
        if (r.width() < mFrame.width() || r.height() < mFrame.height()) {
            float s = Math.max(mFrame.width() / r.width(), mFrame.height() / r.height());
            mMatrix.postScale(s, s, mFrame.centerX(), mFrame.centerY());
            r.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            mMatrix.mapRect(r);
        }
        float dx = r.left > mFrame.left ? mFrame.left - r.left : r.right < mFrame.right ? mFrame.right - r.right : 0;
        float dy = r.top > mFrame.top ? mFrame.top - r.top : r.bottom < mFrame.bottom ? mFrame.bottom - r.bottom : 0;
        mMatrix.postTranslate(dx, dy);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        mScaleDetector.onTouchEvent(event);
        int index = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !mScaleDetector.isInProgress()) {
            mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
            keepFrameCovered();
        }
        mLastX = event.getX(index);
        mLastY = event.getY(index);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, mMatrix, null);
        Path shade = new Path();
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (mCircle) {
            shade.addOval(mFrame, Path.Direction.CW);
            canvas.drawPath(shade, mShadePaint);
            canvas.drawOval(mFrame, mBorderPaint);
        } else {
            shade.addRect(mFrame, Path.Direction.CW);
            canvas.drawPath(shade, mShadePaint);
            canvas.drawRect(mFrame, mBorderPaint);
        }
    }

    /** The part of the picture inside the frame (a centre cut of the frame's aspect before layout). */
    public Bitmap getClipped() {
        int bw = mBitmap.getWidth(), bh = mBitmap.getHeight();
        Rect r = new Rect();
        if (mFrame.isEmpty()) {
            int w = Math.min(bw, Math.round(bh * mAspect)), h = Math.min(bh, Math.round(w / mAspect));
            r.set((bw - w) / 2, (bh - h) / 2, (bw + w) / 2, (bh + h) / 2);
        } else {
            Matrix inverse = new Matrix();
            mMatrix.invert(inverse);
            RectF src = new RectF(mFrame);
            inverse.mapRect(src);
            src.round(r);
            r.intersect(0, 0, bw, bh);
        }
        return Bitmap.createBitmap(mBitmap, r.left, r.top, Math.max(1, r.width()), Math.max(1, r.height()));
    }

    /** Decodes a file: or content: picture, sampled down to at most MAX_SIDE pixels a side. */
    public static Bitmap decode(Context context, Uri uri) throws IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        InputStream in = open(context, uri);
        BitmapFactory.decodeStream(in, null, o);
        in.close();
        o.inSampleSize = 1;
        // The sample size doubles until the longer side fits; for example, 5000 px gives 5000,
        // then 2500, then 1250, so the loop stops at 4.
        while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > MAX_SIDE) {
            o.inSampleSize *= 2;
        }
        o.inJustDecodeBounds = false;
        in = open(context, uri);
        try {
            return BitmapFactory.decodeStream(in, null, o);
        } finally {
            in.close();
        }
    }

    private static InputStream open(Context context, Uri uri) throws IOException {
        return "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath()) : context.getContentResolver().openInputStream(uri);
    }

    public static void save(Context context, Bitmap bitmap, Uri uri, Bitmap.CompressFormat format) throws IOException {
        OutputStream out;
        if ("file".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
        } else {
            out = context.getContentResolver().openOutputStream(uri);
        }
        try {
            bitmap.compress(format, 90, out);
        } finally {
            out.close();
        }
    }

    /** Shows the clip view above a button bar as the activity's content; returns the bar. */
    public static LinearLayout setContent(Activity activity, ClipView clipView) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        root.addView(clipView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout bar = new LinearLayout(activity);
        root.addView(bar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        activity.setContentView(root);
        return bar;
    }

    public static void addButton(LinearLayout bar, String text, View.OnClickListener listener) {
        Button button = new Button(bar.getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        bar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
    }
}
