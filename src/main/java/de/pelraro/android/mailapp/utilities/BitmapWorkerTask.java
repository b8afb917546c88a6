package de.pelraro.android.mailapp.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;

/**
 * Decodes a downscaled image file off the main thread and shows it; views are weakly held so a
 * gone screen is not kept alive.
 */
public class BitmapWorkerTask extends AsyncTask<Void, Void, Bitmap> {

    private final WeakReference<ImageView> imageViewReference;
    private final WeakReference<ProgressBar> progressBarReference;

    private String path;
    private boolean rotate;

    public BitmapWorkerTask(String path, ImageView imageView, boolean rotate, ProgressBar progress) {
        imageViewReference = new WeakReference<>(imageView);
        progressBarReference = new WeakReference<>(progress);
        this.path = path;
        this.rotate = rotate;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        return decodeSampledBitmapFromResource(path);
    }

    @Override
    protected void onPostExecute(Bitmap bm) {
        // A failed decode leaves the image unchanged, but the progress bar is hidden either way.
        if (bm != null) {
            final ImageView imageView = imageViewReference.get();
            if (imageView != null) {
                imageView.setImageBitmap(bm);
            }
        }

        ProgressBar progressBar = progressBarReference.get();
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }

    private Bitmap decodeSampledBitmapFromResource(String path) {
        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Reads only the dimensions; no pixels are allocated by this call.
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        Bitmap b = BitmapFactory.decodeFile(path, options);
        // Only portrait images are turned, making them landscape.
        if (rotate && b != null && b.getHeight() > b.getWidth()) {
            // Rotate bitmap by 90 degree
            Matrix m = new Matrix();
            m.postRotate(90);
            b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
        }

        return b;
    }

    /**
     * Calculate a power-of-two sample size that keeps the decoded image near 300 pixels.
     *
     * @param options options holding the raw image bounds
     * @return the sample size to decode with
     */
    private int calculateInSampleSize(BitmapFactory.Options options) {
        // Raw height and width of image
        final int rawHeight = options.outHeight;
        final int rawWidth = options.outWidth;
        int inSampleSize = 1;

        int reqWidth = 300;
        int reqHeight = 300;

        // Example: 2000x1500 gives halves 1000x750; sizes 1, 2 pass and 4 fails (187 < 300), so 2
        // is used, decoding to 1000x750.
        if (rawHeight > reqHeight || rawWidth > reqWidth) {

            final int halfHeight = rawHeight / 2;
            final int halfWidth = rawWidth / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }
}
