/*
 * Shrinks an image file so its longer side lands near maxSize, turns it upright from its EXIF
 * orientation, and writes the result as a new JPEG. compressSampled first reads only the bounds,
 * decodes at a power-of-two reduced size when the image is too large, then either saves that
 * bitmap or rotates it and saves the rotated copy, returning the source path when nothing was
 * written. decodeBitmap follows the same steps but hands back the bitmap. The path of the last
 * written file is kept so deleteCompressed can remove it.
 */
package com.selnoren.taxi.driver.actions;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.selnoren.taxi.driver.App;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageCompressor {
    private File source = null;
    /**
     * Target bound in pixels for the longer side, 800 unless a constructor sets it.
     */
    private int maxSize = 800;
    /**
     * Last JPEG written by compressSampled; read only by deleteCompressed.
     */
    private String compressedPath = null;
    /**
     * When null, output goes to external storage if it is mounted, otherwise to the app's files
     * directory.
     */
    private String outputDir = null;

    public ImageCompressor(File source) {
        this.source = source;
    }

    public ImageCompressor(File source, int maxSize) {
        this.source = source;
        this.maxSize = maxSize;
    }

    public ImageCompressor(File source, int maxSize, String outputDir) {
        this.source = source;
        this.maxSize = maxSize;
        this.outputDir = outputDir;
    }

    /**
     * Maps EXIF orientation codes 6, 3 and 8 to rotations of 90, 180 and 270 degrees; code 1 and
     * any other code give 0.
     */
    private float exifRotationDegrees(int o) {
        float degrees = 0;
        switch (o) {
            case 6:
                degrees = 90;
                break;
            case 8:
                degrees = 270;
                break;
            case 3:
                degrees = 180;
                break;
            case 1:
                degrees = 0;
                break;
        }
        return degrees;
    }

    /**
     * Takes the larger of width/maxSize and height/maxSize, truncates it, then rounds it to a
     * power of two: up when sample is true, down otherwise. For 3000x2000 with maxSize 800 the
     * ratio 3.75 truncates to 3, giving 4 when sampling and 2 otherwise. Callers only reach this
     * when the longer side exceeds maxSize, so a ratio under 2 returns 1.
     */
    private int calculateSampleSize(BitmapFactory.Options options, boolean sample) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        float scaleX = (float)width / maxSize;
        float scaleY = (float)height / maxSize;
        float scale = scaleX > scaleY ? scaleX : scaleY;
        int sampleSize = (int)scale;
        if (sampleSize > 1) {
            if (sample) {
                int sample_size = 1;
                while (sample_size < sampleSize) {
                    sample_size = sample_size * 2;
                }
                sampleSize = sample_size;
            } else {
                int sample_size = 1;
                while (sample_size <= sampleSize) {
                    sample_size = sample_size * 2;
                }
                // The loop has run at least once here, so halving yields the largest power of two
                // not above the truncated ratio.
                if (sample_size > 1)
                    sample_size = sample_size / 2;
                sampleSize = sample_size;
            }
        }
        return sampleSize;
    }
    
    /**
     * Reads the MediaStore DATA column of the URI's first row; returns null when the query gives
     * no cursor or no rows, and closes the cursor in both remaining cases.
     */
    public static String getRealPathFromUri(Activity context, Uri contentUri)
    {
        String[] items = { MediaStore.Images.Media.DATA };
        Cursor cursor = context.getContentResolver().query(contentUri, items, null, null, null);
        String result = null;
        if (cursor != null)
        {
            try
            {
                if (cursor.moveToFirst())
                {
                    result = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            }
            finally
            {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Picks the output directory, creates it if needed, and names the file from the current
     * date-time plus the millisecond clock modulo 1000000. Saves within the same second therefore
     * get different names unless they fall in the same millisecond.
     */
    private String saveBitmapToFile(Bitmap bitmap) {
        File store = null;
        if (outputDir == null) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                store = new File(Environment.getExternalStorageDirectory(), "cabapp/way/logs");
            } else {
                store = new File(App.getInstance2().getFilesDir(), "logs");
            }
        } else {
            store = new File(outputDir);
        }
        store.mkdirs();

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-M-yyyy-hh-mm-ss");
        // A clock ending in ...123456 gives the suffix 123456 after the formatted date.
        long suffix = System.currentTimeMillis() % 1000000;
        String date = dateFormat.format(new Date());
        String file = "pic-" + date + suffix + ".jpg";
        File of = new File(store, file);
        try {
            FileOutputStream out = new FileOutputStream(of);
            // Written at JPEG quality 100. On a write failure the partial file is removed and null
            // is returned.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            of.delete();
            return null;
        }
        return of.getPath();
    }

    /**
     * Returns 0, 90, 180 or 270, treating a missing orientation tag as normal; any exception while
     * reading the file is printed and yields 0.
     */
    private int readExifRotation() {
        try {
            int orientation = 1;
            ExifInterface exif = new ExifInterface(source.getPath());
            orientation = (int)exifRotationDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
            return orientation;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Rounds the sample size down, so apart from decoder rounding the decoded longer side stays at
     * or above maxSize.
     */
    public String compress() {
        return compressSampled(false);
    }

    /**
     * Returns the path of a newly written JPEG, or the source path when nothing was written. If
     * the image is within maxSize and needs no rotation, it is never fully decoded or rewritten.
     */
    public String compressSampled(boolean sample) {
        // This local shadows the field and starts as the source path, so every exit without a
        // successful save returns the original file.
        String compressedPath = source.getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        Bitmap compressedImage = null;
        // If the bounds decode fails, both dimensions are -1, so no full decode happens here.
        int original = options.outHeight > options.outWidth? options.outHeight : options.outWidth;
        if (original > maxSize) {
            options.inSampleSize = calculateSampleSize(options, sample);
            options.inJustDecodeBounds = false;
            compressedImage = BitmapFactory.decodeFile(source.getPath(), options);
        }
        int orientation = readExifRotation();
        // No rotation is needed, so only a reduced copy, if one was decoded, gets saved.
        if (orientation <= 0) {
            if (compressedImage != null && !compressedImage.isRecycled()) {
                String saved = saveBitmapToFile(compressedImage);
                if (saved != null) {
                    compressedPath = saved;
                    this.compressedPath = saved;
                }
                // The bitmap is recycled right after saving to free its pixels; only the path
                // leaves this method.
                compressedImage.recycle();
            }
            return compressedPath;
        }
        // Rotation is needed but the image was small enough to skip decoding, so it is decoded at
        // full size now.
        if (compressedImage == null || compressedImage.isRecycled()) {
            options.inSampleSize = 1;
            options.inJustDecodeBounds = false;
            compressedImage = BitmapFactory.decodeFile(source.getPath(), options);
        }
        Matrix matrix = new Matrix();
        // Rotates about the centre; createBitmap with this matrix sizes the output to the rotated
        // bounds, so 90 and 270 swap width and height.
        matrix.setRotate(orientation, compressedImage.getWidth() / 2, compressedImage.getHeight() / 2);
        Bitmap rotatedImage = Bitmap.createBitmap(compressedImage, 0, 0, compressedImage.getWidth(), compressedImage.getHeight(), matrix, true);
        // The unrotated bitmap is freed once the rotated copy exists.
        if (compressedImage != null && !compressedImage.isRecycled())
            compressedImage.recycle();
        if (rotatedImage != null && !rotatedImage.isRecycled()) {
            String saved = saveBitmapToFile(rotatedImage);
            if (saved != null) {
                compressedPath = saved;
                this.compressedPath = saved;
            }
            rotatedImage.recycle();
        }
        return compressedPath;
    }

    /**
     * Always decodes, at full size when the longer side is within maxSize, applies the EXIF
     * rotation, and returns the bitmap for the caller to own and recycle. It returns null when
     * decoding fails and no rotation applies.
     */
    public Bitmap decodeBitmap(boolean sample) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        Bitmap compressedImage = null;
        if (Math.max(options.outWidth, options.outHeight) > maxSize) {
            options.inSampleSize = calculateSampleSize(options, sample);
            options.inJustDecodeBounds = false;
            compressedImage = BitmapFactory.decodeFile(source.getPath(), options);
        } else {
            options.inJustDecodeBounds = false;
            compressedImage = BitmapFactory.decodeFile(source.getPath(), options);
        }
        int orientation = readExifRotation();
        if (orientation > 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(orientation, compressedImage.getWidth() / 2, compressedImage.getHeight() / 2);
            Bitmap rotatedImage = Bitmap.createBitmap(compressedImage, 0, 0, compressedImage.getWidth(), compressedImage.getHeight(), matrix, true);
            if (compressedImage != null && !compressedImage.isRecycled())
                compressedImage.recycle();
            compressedImage = rotatedImage;
        }
        return compressedImage;
    }

    /**
     * Removes the last file compressSampled wrote; does nothing if none has been written.
     */
    public void deleteCompressed() {
        if (compressedPath != null) {
            new File(compressedPath).delete();
        }
    }

}
