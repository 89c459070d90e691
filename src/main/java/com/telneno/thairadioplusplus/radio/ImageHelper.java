package com.telneno.thairadioplusplus.radio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.telneno.thairadioplusplus.R;

/**
 * Turns a station bitmap, or the launcher icon when there is none, into a square icon.
 */
public class ImageHelper {

    private Bitmap mInputImage;

    public ImageHelper(Bitmap inputImage, Context context) {
        mInputImage = inputImage != null ? inputImage
                : BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
    }

    /**
     * Scales the image to fit a size x size square, centred, keeping its proportions.
     */
    public Bitmap createStationIcon(int size) {
        Bitmap icon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        float scale = Math.min((float) size / mInputImage.getWidth(), (float) size / mInputImage.getHeight());
        int width = Math.round(mInputImage.getWidth() * scale);
        int height = Math.round(mInputImage.getHeight() * scale);
        int left = (size - width) / 2;
        int top = (size - height) / 2;
        new Canvas(icon).drawBitmap(mInputImage, null, new Rect(left, top, left + width, top + height),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return icon;
    }
}
