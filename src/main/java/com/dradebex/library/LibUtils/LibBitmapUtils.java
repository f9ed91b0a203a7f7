/*
 * Bitmap helpers for avatars and snapshots: a centred circular crop, a scale to an exact pixel
 * size, and a render of a view into a new ARGB_8888 bitmap.
 */
package com.dradebex.library.LibUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

public class LibBitmapUtils {

    /**
     * Circle cut from the centre of the bitmap; null for a null bitmap.
     */
    public static Bitmap getRoundBitmap(Bitmap bitmap) {
        if (bitmap == null) return null;
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifts the source so its centred square lines up with the output. A 300x200 bitmap gives
        // size 200 and an x shift of -50, so columns 50 to 250 fill the circle.
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }

    public static Bitmap zoom(Bitmap bitmap, int width, int height) {
        Matrix matrix = new Matrix();
        // Separate x and y factors stretch the image to exactly width by height, ignoring aspect
        // ratio. For example, 100x50 to 200x200 scales by 2 and 4, with filtering on.
        matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Draws the view as it is laid out; an unlaid-out view is measured at its layout size first.
     */
    public static Bitmap getBitmapFromView(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            // UNSPECIFIED lets the view take the size it asks for, which then becomes its layout
            // bounds.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // At least one pixel each way, since createBitmap rejects zero sizes when a view measures
        // empty.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
