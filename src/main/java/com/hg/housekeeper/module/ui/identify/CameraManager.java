package com.hg.housekeeper.module.ui.identify;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the back camera, shows its preview in portrait (rotated 90 degrees) on a SurfaceHolder and
 * hands every preview frame (NV21, in the camera's landscape orientation) to the preview callback.
 * Also drives touch focus and the torch. Every method is safe to call when no camera is open.
 */
public class CameraManager {

    /** Display rotation of the preview: the screens using it are portrait. */
    private static final int DISPLAY_ORIENTATION = 90;
    /** Half the side of the touch focus area, in the camera's -1000..1000 area space. */
    private static final int FOCUS_AREA_HALF = 100;

    private final ConfigManager mConfigManager;
    private Camera mCamera;
    private Camera.PreviewCallback mPreviewCallback;
    /**
     * True only between a successful startPreview and stopPreview; the callback binding and
     * onFocus check it.
     */
    private boolean mPreviewing;

    public CameraManager(Context context) {
        mConfigManager = new ConfigManager(context);
    }

    public ConfigManager getConfigManager() {
        return mConfigManager;
    }

    /** The open camera, or null when none is open. */
    public Camera getCamera() {
        return mCamera;
    }

    /** Receives the preview frames; may be set before or after opening. */
    public synchronized void setPreviewCallback(Camera.PreviewCallback callback) {
        mPreviewCallback = callback;
        // Before the preview runs the callback is only stored; openDriver binds it when it starts
        // the preview.
        if (mCamera != null && mPreviewing) {
            mCamera.setPreviewCallback(callback);
        }
    }

    /** The wanted preview size (landscape, e.g. 1920x1080); the closest supported one is used. */
    public void setPreviewSize(int width, int height) {
        mConfigManager.setRequestedPreviewSize(width, height);
    }

    /**
     * Opens camera {@code cameraId}, configures it, binds the preview to {@code holder} and starts
     * it; nothing happens while a preview is running. Throws when there is no such camera or it
     * cannot be opened (in use, no permission); the camera is then left closed.
     */
    public synchronized void openDriver(SurfaceHolder holder, int cameraId) throws IOException {
        // A second call while the preview runs, such as from a recreated surface, keeps the
        // running camera as it is.
        if (mCamera != null && mPreviewing) {
            return;
        }
        // A camera left open by stopPreview is reused: it is only reconfigured and restarted.
        if (mCamera == null) {
            // An index out of range is reported as an IOException, like the other open failures.
            if (cameraId < 0 || cameraId >= Camera.getNumberOfCameras()) {
                throw new IOException("No camera " + cameraId);
            }
            Camera camera = Camera.open(cameraId);
            if (camera == null) {
                throw new IOException("Camera " + cameraId + " can not be opened");
            }
            mCamera = camera;
        }
        try {
            // Parameters are set before startPreview because the preview size can not be changed
            // while the preview runs.
            mConfigManager.configure(mCamera);
            mCamera.setDisplayOrientation(DISPLAY_ORIENTATION);
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(mPreviewCallback);
            mCamera.startPreview();
            mPreviewing = true;
        } catch (IOException | RuntimeException e) {
            // Any failure releases the camera, so the next openDriver starts from a closed camera.
            closeDriver();
            throw e;
        }
    }

    /** Stops the preview and its callbacks; the camera stays open. */
    public synchronized void stopPreview() {
        if (mCamera != null && mPreviewing) {
            try {
                // The callback is removed before stopping, so no frame is delivered after this
                // returns.
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
            } catch (RuntimeException ignored) {
                // the camera was released underneath us
            }
            // Cleared even when stopping threw, so closeDriver still releases the camera.
            mPreviewing = false;
        }
    }

    /** Stops the preview and releases the camera. */
    public synchronized void closeDriver() {
        // The preview is stopped before the camera is released.
        stopPreview();
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    /** Switches the torch on when it is off and off when it is on, if the camera has one. */
    public synchronized void setTorch() {
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            // Any mode other than torch counts as off, so the first call asks for the torch.
            boolean on = Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode());
            String mode = on ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH;
            // When the wanted mode is not supported, nothing changes.
            if (modes != null && modes.contains(mode)) {
                parameters.setFlashMode(mode);
                mCamera.setParameters(parameters);
            }
        } catch (RuntimeException ignored) {
            // torch not available
        }
    }

    /**
     * Focuses on a point given in the camera's landscape frame as seen on the portrait screen:
     * x along the screen height, y along the screen width (the callers swap the touch coordinates).
     * The callback gets false when there is no camera or focusing could not start.
     */
    public synchronized void onFocus(Point point, Camera.AutoFocusCallback callback) {
        // Called on the caller's thread; the camera passed may be null.
        if (mCamera == null || !mPreviewing) {
            callback.onAutoFocus(false, mCamera);
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            Point screen = mConfigManager.getScreenResolution();
            int portraitWidth = Math.min(screen.x, screen.y);
            int portraitHeight = Math.max(screen.x, screen.y);
            // Sensor x runs down the portrait screen, sensor y runs from the screen's right edge.
            int x = clamp(point.x * 2000 / portraitHeight - 1000);
            int y = clamp(1000 - point.y * 2000 / portraitWidth);
            // Clamping each edge shrinks the area near the border instead of letting it leave
            // -1000..1000.
            Rect area = new Rect(clamp(x - FOCUS_AREA_HALF), clamp(y - FOCUS_AREA_HALF),
                    clamp(x + FOCUS_AREA_HALF), clamp(y + FOCUS_AREA_HALF));
            List<Camera.Area> areas = new ArrayList<>();
            // 1000 is the highest weight an area may have.
            areas.add(new Camera.Area(area, 1000));
            // Areas are set only where the device accepts at least one.
            if (parameters.getMaxNumFocusAreas() > 0) {
                parameters.setFocusAreas(areas);
            }
            if (parameters.getMaxNumMeteringAreas() > 0) {
                parameters.setMeteringAreas(areas);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Auto mode makes autoFocus run one pass. The mode stays auto until the next
            // openDriver reconfigures the camera.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            mCamera.setParameters(parameters);
            // Any focus still running is cancelled before the new one starts.
            mCamera.cancelAutoFocus();
            mCamera.autoFocus(callback);
        } catch (RuntimeException e) {
            callback.onAutoFocus(false, mCamera);
        }
    }

    /**
     * Keeps a coordinate inside the camera's -1000..1000 area space.
     */
    private static int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }

    /**
     * The screen size and the preview size: the requested one and the one actually chosen from the
     * camera's supported sizes.
     */
    public static class ConfigManager {
        private final Point mScreenResolution;
        /**
         * The default request is landscape 1920x1080.
         */
        private final Point mRequestedPreviewSize = new Point(1920, 1080);
        /**
         * Null until configure runs.
         */
        private Point mCameraResolution;

        ConfigManager(Context context) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Width and height are taken in the current orientation; onFocus uses min and max, so
            // either orientation works.
            mScreenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
        }

        /** Screen size in pixels, as width x height. */
        public Point getScreenResolution() {
            return mScreenResolution;
        }

        /** The preview size in use (landscape), or null before a camera was configured. */
        public Point getCameraResolution() {
            return mCameraResolution;
        }

        void setRequestedPreviewSize(int width, int height) {
            mRequestedPreviewSize.set(width, height);
        }

        /**
         * Picks the supported preview size nearest the requested one (same area and shape weigh
         * most), plus NV21 frames and continuous focus when available.
         */
        void configure(Camera camera) {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size best = null;
            double bestScore = Double.MAX_VALUE;
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            if (sizes != null) {
                double wantedRatio = (double) mRequestedPreviewSize.x / mRequestedPreviewSize.y;
                double wantedArea = (double) mRequestedPreviewSize.x * mRequestedPreviewSize.y;
                for (Camera.Size size : sizes) {
                    // Shape counts ten times. For a 1920x1080 request, 1280x720 scores 0 + 0.556,
                    // while 1440x1080 scores 4.44 + 0.25. On a tie the size listed first wins.
                    double score = Math.abs((double) size.width / size.height - wantedRatio) * 10
                            + Math.abs(size.width * (double) size.height - wantedArea) / wantedArea;
                    if (score < bestScore) {
                        bestScore = score;
                        best = size;
                    }
                }
            }
            if (best != null) {
                parameters.setPreviewSize(best.width, best.height);
                mCameraResolution = new Point(best.width, best.height);
            } else {
                // Without a list of sizes the camera's current size is kept and recorded.
                Camera.Size current = parameters.getPreviewSize();
                mCameraResolution = current == null ? null : new Point(current.width, current.height);
            }
            // The plate callback and rotateNv21 expect NV21 frames.
            parameters.setPreviewFormat(android.graphics.ImageFormat.NV21);
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(parameters);
        }
    }
}
