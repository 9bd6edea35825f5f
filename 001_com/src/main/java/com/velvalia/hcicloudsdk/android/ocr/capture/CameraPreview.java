package com.velvalia.hcicloudsdk.android.ocr.capture;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

/**
 * 相机预览的设定类。
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = CameraPreview.class.getSimpleName();

    private int previewWidth;
    private int previewHeight;

    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private PreviewCallback previewCallback;

    /**
     * 0 while the preview runs; 1 before the first start, after a stop, or after a failed start.
     */
    private int previewState;
    // 初始化为false，在 surfaceChanged 中设置为true，在 surface 销毁后设置为false
    private boolean surfaceReady;

    // Constructor that obtains context and camera
    @SuppressWarnings("deprecation")
    public CameraPreview(Context context, Camera camera, PreviewCallback previewCallback) {
        super(context);
        this.camera = camera;
        this.previewCallback = previewCallback;
        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        this.surfaceHolder = getHolder();
        this.surfaceHolder.addCallback(this);
        // Needed for camera preview on old Android releases; ignored on newer ones.
        this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        this.previewState = 1;

        Build build = new Build();
        Log.v(TAG, "model = " + build.MODEL);
    }

    /**
     * 1. Walk the list from the start while sizes have at least 3M pixels and take the last of
     * them. 2. If there is none, choose the first size that is larger than 3M. 3. Otherwise choose
     * the largest size.
     */
    private static Size getOptimalPictureSize2(List<Size> supportedSizes) {
        Log.i(TAG, "getOptimalPictureSize().");
        for (Size size : supportedSizes) {
            Log.i(TAG, "support picture size = width " + size.width + " & height " + size.height);
        }
        final long MAX_WIDTH_PIXEL_NUMBER = 3000000L;

        Size result = null;
        // This step expects sizes in descending order. Example: [4000x3000, 3264x2448, 1600x1200]
        // stops at 1600x1200 and keeps 3264x2448. For an ascending list it stops at the first
        // entry.
        for (Size size : supportedSizes) {
            if ((size.width * size.height) < MAX_WIDTH_PIXEL_NUMBER)
                break;
            result = size;
        }

        if (null == result) {
            for (Size size : supportedSizes) {
                // A size of exactly 3,000,000 pixels is accepted in step 1 but not here.
                if ((size.width * size.height) > MAX_WIDTH_PIXEL_NUMBER) {
                    result = size;
                    break;
                }
            }
        }

        // Falls back to the size with the largest area.
        if (null == result) {
            long MAX_DIS = 0L;
            for (Size size : supportedSizes) {
                if ((size.width * size.height) > MAX_DIS) {
                    MAX_DIS = (size.width * size.height);
                    result = size;
                }
            }
        }

        return result;
    }

    /**
     * Prefers sizes with the requested aspect ratio and a width near the requested one, then the
     * one closest in height.
     */
    @SuppressWarnings("deprecation")
    private static Size getOptimalPreviewSize2(List<Size> sizes, int width, int height) {
        Log.i(TAG, "getOptimalPreviewSize(), " + width + " " + height);

        // Example: for 1280x720 the ratio is 1.778, minWidth is 1066 and maxWidth is 1920, so a
        // 1280x720 candidate matches with a height difference of 0.
        final double defaultRatio = width / (double) height;
        Size optimalSize = null;
        // sizes may be null on some devices
        if (null == sizes) {
            return optimalSize;
        }

        final double ASPECT_TOLERANCE = 0.1;
        final double MAX_WIDTH_RATIO = 1.5;
        final int minWidth = (int) (width * 5.0 / 6.0);
        final int maxWidth = (int) (width * MAX_WIDTH_RATIO);

        double minDiff = Double.MAX_VALUE;

        Log.i(TAG, "min width = " + minWidth + " & max width = " + maxWidth);

        // try the basic best on the width and offset from height
        for (Size size : sizes) {
            Log.i(TAG, "support preview size = width " + size.width + " & height " + size.height);

            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - defaultRatio) > ASPECT_TOLERANCE)
                continue;
            // The width bounds are inclusive here but exclusive in the second pass.
            if ((size.width < minWidth) || (size.width > maxWidth))
                continue;

            if (Math.abs(size.height - height) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - height);
            }
        }

        // Cannot find the one match the aspect ratio.
        // Ignore the requirement.
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Size size : sizes) {
                if ((size.width > minWidth) && (size.width < maxWidth)) {
                    if (Math.abs(size.height - height) < minDiff) {
                        optimalSize = size;
                        minDiff = Math.abs(size.height - height);
                    }
                }
            }
        }

        // Cannot find the one match the width.
        // Ignore the requirement.
        if (optimalSize == null) {
            // Last resort: picks the size whose width plus height is closest to the request. It
            // gives null only for an empty list.
            int minSumDiff = Integer.MAX_VALUE;
            for (Size size : sizes) {
                if (Math.abs(size.width + size.height - width - height) < minSumDiff) {
                    optimalSize = size;
                    minSumDiff = Math.abs(size.width + size.height - width - height);
                }
            }
        }

        return optimalSize;
    }

    /**
     * Restarts the preview with the given camera parameters.
     */
    @SuppressWarnings("deprecation")
    final void startPreview(Parameters parameters){
        // Setting previewState to 1 before stopping keeps isPreviewing false even if stopPreview
        // throws. A stop error is ignored so the restart still runs.
        if (camera != null) {
            try {
                previewState = 1;
                camera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                camera.setPreviewDisplay(surfaceHolder);
                camera.setParameters(parameters);
                // A one-shot callback gets only the next frame, so it must be set again for each
                // frame wanted.
                camera.setOneShotPreviewCallback(previewCallback);
                camera.startPreview();
                // Reached only when every call above succeeded; otherwise previewState stays 1.
                previewState = 0;
            } catch (Exception e) {
                Log.d(TAG, "Error starting camera preview: " + e.getMessage());
            }
        }
    }
    
    @SuppressWarnings("deprecation")
    final boolean isPreviewing(){
        // Requires both a running preview and a live surface.
        return previewState == 0 && surfaceReady;
    }

    /**
     * Sets the camera up to take preview images which are used for both preview and decoding.
     * 
     */
    @SuppressWarnings("deprecation")
    final void configureCamera() {
        // Does nothing until surfaceChanged has supplied the size and marked the surface ready.
        if ((camera == null) || !surfaceReady)
            return;
        try {
            previewState = 1;
            camera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
        int surfaceWidth = previewWidth;
        int surfaceHeight = previewHeight;
        
        // Set picture and preview sizes.
        Camera.Parameters parameters = camera.getParameters();

        List<Integer> formats = parameters.getSupportedPictureFormats();
        if (null != formats) {
            for (Integer i : formats) {
                Log.v(TAG, "supportedPictureFormat = " + i);
            }
        }
        parameters.setPictureFormat(ImageFormat.JPEG);

        List<String> focusModes = parameters.getSupportedFocusModes();
        if (null != focusModes && focusModes.contains(Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Parameters.FOCUS_MODE_AUTO);
        }

        List<Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        Size previewSize = getOptimalPreviewSize2(supportedPreviewSizes, surfaceWidth,
                surfaceHeight);
        if (null != previewSize) {
            Log.v(TAG, "preview size = " + previewSize.width + " " + previewSize.height);
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        } else {
            Log.w(TAG, "getOptimalPreviewSize result size is null.");
            // Used when no preview size was chosen, including when the camera reports a null list.
            parameters.setPreviewSize(640, 480);
        }

        Size pictureSize = getOptimalPictureSize2(parameters.getSupportedPictureSizes());
        Log.v(TAG, "picture size = " + pictureSize.width + " " + pictureSize.height);
        parameters.setPictureSize(pictureSize.width, pictureSize.height);

        // A rejected parameter set is only logged; the preview below still starts with whatever
        // settings the camera keeps.
        try {
            camera.setParameters(parameters);
        } catch (Exception e) {
            Log.e(TAG, "setParameter error");
            e.printStackTrace();
        }

        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.setOneShotPreviewCallback(previewCallback);
            // Blocks the calling thread for 50 ms before the preview starts.
            Thread.sleep(50);
            camera.startPreview();
            previewState = 0;
            Log.v(TAG, "startPreview success!");
        } catch (Exception e) {
            Log.d(TAG, "Error starting camera preview: " + e.getMessage());
        }

    }

    /**
     *
     * Surface creates.
     * 
     * @param surfaceHolder
     *            the {@link SurfaceHolder}
     *
     * @see android.view.SurfaceHolder.Callback#surfaceCreated(android.view.SurfaceHolder)
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.i(TAG, "surfaceCreated()");
    }

    /**
     *
     * Surface Destroyed.
     * 
     * @param surfaceHolder
     *            {@link SurfaceHolder}
     *
     * @see android.view.SurfaceHolder.Callback#surfaceDestroyed(android.view.SurfaceHolder)
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.i(TAG, "surfaceDestroyed()");
        // Only clears the flag. The camera is not stopped here, but isPreviewing and
        // configureCamera stop treating the surface as usable.
        surfaceReady = false;
    }

    /**
     * Surface Changes,
     * 
     * @param surfaceHolder
     *            {@link SurfaceHolder}
     * @param format
     *            the format
     * @param w
     *            the width
     * @param h
     *            the height
     *
     * @see android.view.SurfaceHolder.Callback#surfaceChanged(android.view.SurfaceHolder, int, int,
     *      int)
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int w, int h) {
        // Must be set before configureCamera, which returns early while it is false. Each later
        // size change reconfigures the camera with the new dimensions.
        surfaceReady = true;
        Log.i(TAG, "surfaceChanged()");
        previewWidth = w;
        previewHeight = h;
        // Now that the size is known, set up the camera parameters and begin
        // the preview.
        if (this.surfaceHolder.getSurface() != null)
            configureCamera();
    }

}
