/*
 * Turns a bitmap that Glide loads into a circular one. transform takes the largest centred square,
 * paints it through a shader as a circle on a square ARGB bitmap taken from Glide's pool when one
 * is free, and getId gives Glide a fixed key for caching the result.
 */
package apps.investments.halaal.us.halaalinvestments.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that crops the centre square of an image into a circle. The corners stay
 * transparent.
 */
public class CropCircleTransformation extends BitmapTransformation {

    public CropCircleTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The shorter side sets the square, so the circle touches the short edges; outWidth and
        // outHeight are not used.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        // A pooled bitmap may hold old pixels, and the corners must come out transparent.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        } else {
            result.eraseColor(0);
        }

        // The shader is moved so that the middle of the source lands in the middle of the square.
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Example: a 300x200 source gives size 200 and a shift of -50 on x and 0 on y, so source
        // columns 50..249 fill the square.
        matrix.setTranslate(-(toTransform.getWidth() - size) / 2f, -(toTransform.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        // Centre and radius are both half the side, so the circle fills the square edge to edge;
        // ANTI_ALIAS_FLAG smooths its rim.
        float radius = size / 2f;
        new Canvas(result).drawCircle(radius, radius, radius, paint);
        return result;
    }

    /**
     * Glide keys its cache on this, so it must differ from every other transformation's id.
     */
    @Override
    public String getId() {
        return "CropCircleTransformation()";
    }
}
