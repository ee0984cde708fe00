package com.hg.housekeeper.module.widge.recorder;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Camera preview that takes photos and records videos into a cache folder. The camera is opened
 * when the surface appears and released when it goes (e.g. when the activity stops).
 */
@SuppressWarnings("deprecation")
public class RecorderView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Gets the path of a photo once it is written.
     */
    public interface OnPictureTakenListener {
        void onPictureTaken(String path);
    }

    /**
     * FOCUS_AREA_SIZE is in the camera's 2000-unit space, a tenth of the view's width.
     * MAX_PREVIEW_SIDE is in pixels.
     */
    private static final int FOCUS_AREA_SIZE = 200;
    private static final int MAX_PREVIEW_SIDE = 1920;

    private Camera mCamera;
    private int mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int mDisplayOrientation;
    private boolean mSurfaceReady;
    private boolean mPreviewing;
    private boolean mFlashOn;
    private String mCachePath;
    private MediaRecorder mRecorder;
    private File mRecordingFile;
    private File mCompleteFile;

    public RecorderView(Context context) {
        this(context, null);
    }

    public RecorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getHolder().addCallback(this);
        // findCamera falls back to camera 0 when there is no back camera.
        mCameraId = findCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /**
     * Folder that photos and videos are written to; created when missing.
     */
    public void setVideoCachePath(String path) {
        mCachePath = path;
    }

    public boolean isOpenFlash() {
        return mFlashOn;
    }

    /**
     * Turns the light on or off; does nothing on a camera without one.
     */
    public void toggleFlashMode() {
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            // When the flash is on it is turned off. Otherwise it uses torch, then FLASH_MODE_ON;
            // when neither is supported the mode is null and nothing changes.
            String mode = mFlashOn ? Camera.Parameters.FLASH_MODE_OFF : torchMode(parameters);
            if (mode == null) {
                return;
            }
            parameters.setFlashMode(mode);
            mCamera.setParameters(parameters);
            // The flag is flipped only after the camera has accepted the parameters.
            mFlashOn = !mFlashOn;
        } catch (RuntimeException e) {
            // The camera refused the change; the flash state stays as it was.
        }
    }

    /**
     * Changes between the back and front cameras; not while recording.
     */
    public void switchCamera() {
        // The recorder holds the camera while recording, and switching needs at least two cameras.
        if (mRecorder != null || Camera.getNumberOfCameras() < 2) {
            return;
        }
        int facing = cameraInfo(mCameraId).facing == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        releaseCamera();
        mCameraId = findCamera(facing);
        mFlashOn = false;
        startPreView();
    }

    /**
     * (Re)starts the preview, opening the camera when needed; waits for the surface if it is not
     * there yet.
     */
    public void startPreView() {
        if (!mSurfaceReady) {
            return;
        }
        try {
            if (mCamera == null) {
                mCamera = Camera.open(mCameraId);
                // A freshly opened camera starts with its flash off.
                mFlashOn = false;
            }
            if (mPreviewing) {
                // The preview is stopped first so that configure can change the preview size.
                mCamera.stopPreview();
                mPreviewing = false;
            }
            configure();
            mCamera.setPreviewDisplay(getHolder());
            mCamera.startPreview();
            mPreviewing = true;
        } catch (IOException | RuntimeException e) {
            // After any failure the camera is released, so the next startPreView opens it again
            // from scratch.
            releaseCamera();
        }
    }

    /**
     * Takes a photo and writes it as a JPEG into the cache folder; the preview stays frozen
     * afterwards until startPreView. Nothing happens while the preview is not running.
     */
    public void takePicture(OnPictureTakenListener listener) {
        if (mCamera == null || !mPreviewing || mRecorder != null) {
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setRotation(outputRotation());
            mCamera.setParameters(parameters);
            // Taking a picture stops the preview. Marking it stopped makes takePicture,
            // startRecord and onFocus refuse until startPreView runs.
            mPreviewing = false;
            mCamera.takePicture(null, null, (data, camera) -> {
                File file = newFile("IMG_", ".jpg");
                // The JPEG is written off the main thread, and the result is posted back to the UI
                // thread. If the write fails, no path is reported and the preview is restarted
                // instead.
                new Thread(() -> {
                    boolean written = write(file, data);
                    post(() -> {
                        if (written) {
                            if (listener != null) {
                                listener.onPictureTaken(file.getAbsolutePath());
                            }
                        } else {
                            startPreView();
                        }
                    });
                }).start();
            });
        } catch (RuntimeException e) {
            startPreView();
        }
    }

    /**
     * Starts recording a video with sound into the cache folder.
     *
     * @throws IllegalStateException when the camera or recorder could not start
     */
    public void startRecord() {
        if (mRecorder != null) {
            return;
        }
        if (mCamera == null || !mPreviewing) {
            throw new IllegalStateException("camera preview is not running");
        }
        mRecordingFile = newFile("VID_", ".mp4");
        MediaRecorder recorder = new MediaRecorder();
        try {
            // MediaRecorder can use the camera only after it is unlocked; every path below that
            // does not keep the recorder locks it again.
            mCamera.unlock();
            recorder.setCamera(mCamera);
            // This order is required by MediaRecorder: sources, then profile, then output file,
            // then prepare, then start.
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setProfile(profile());
            recorder.setOrientationHint(outputRotation());
            recorder.setOutputFile(mRecordingFile.getAbsolutePath());
            recorder.setPreviewDisplay(getHolder().getSurface());
            recorder.prepare();
            recorder.start();
            // Assigned only once start has succeeded, so a non-null mRecorder always means a
            // recording is running.
            mRecorder = recorder;
        } catch (IOException | RuntimeException e) {
            // On failure the recorder is released, the camera is given back and the partial file
            // is deleted.
            recorder.release();
            relockCamera();
            deleteRecordingFile();
            throw new IllegalStateException("cannot start recording", e);
        }
    }

    /**
     * Stops recording and keeps the file (see getVideoCompleteFile).
     *
     * @throws IllegalStateException when the recording could not be finished (too short to hold
     *                               any data, for instance); the file is then deleted
     */
    public void stopRecord() {
        if (mRecorder == null) {
            return;
        }
        try {
            // stop throws a RuntimeException when no valid data was recorded.
            mRecorder.stop();
            // On failure the previous completed file is kept.
            mCompleteFile = mRecordingFile;
            mRecordingFile = null;
        } catch (RuntimeException e) {
            deleteRecordingFile();
            throw new IllegalStateException("cannot finish recording", e);
        } finally {
            mRecorder.release();
            mRecorder = null;
            relockCamera();
        }
    }

    /**
     * Stops a recording in progress and deletes its file; does nothing otherwise.
     */
    public void cancel() {
        if (mRecorder == null) {
            return;
        }
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // Nothing was recorded; the file goes anyway.
        }
        mRecorder.release();
        mRecorder = null;
        relockCamera();
        deleteRecordingFile();
    }

    /**
     * The last video finished by stopRecord, or null.
     */
    public File getVideoCompleteFile() {
        return mCompleteFile;
    }

    /**
     * Focuses on point (window coordinates, as from an activity's onTouchEvent).
     *
     * @return false when the camera cannot focus there now, e.g. no preview or no focus areas
     */
    public boolean onFocus(Point point, Camera.AutoFocusCallback callback) {
        // A zero-sized view would make the focus matrix degenerate.
        if (mCamera == null || !mPreviewing || mRecorder != null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            if (parameters.getMaxNumFocusAreas() <= 0
                    || !parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                return false;
            }
            int[] origin = new int[2];
            // The point is in window coordinates, so it is shifted into the view's own
            // coordinates.
            getLocationInWindow(origin);
            Rect area = focusArea(point.x - origin[0], point.y - origin[1]);
            // Any focus run still going is cancelled before the new area is set.
            mCamera.cancelAutoFocus();
            // A weight of 1000 is the top of the camera's 1 to 1000 range.
            parameters.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
            if (parameters.getMaxNumMeteringAreas() > 0) {
                parameters.setMeteringAreas(Collections.singletonList(new Camera.Area(area, 1000)));
            }
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            mCamera.setParameters(parameters);
            mCamera.autoFocus(callback);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        startPreView();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        startPreView();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        // A recording cannot outlive its surface, so its file is deleted and the recorder is
        // released before the camera goes.
        cancel();
        releaseCamera();
    }

    private void releaseCamera() {
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
            } catch (RuntimeException e) {
                // Already stopped.
            }
            mCamera.release();
            mCamera = null;
        }
        // The flags are cleared even when no camera was open.
        mPreviewing = false;
        mFlashOn = false;
    }

    private void relockCamera() {
        if (mCamera != null) {
            try {
                mCamera.lock();
            } catch (RuntimeException e) {
                // Still owned by this process; nothing to undo.
            }
        }
    }

    /**
     * Sets the display orientation, preview and picture sizes and the focus mode.
     */
    private void configure() {
        mDisplayOrientation = displayOrientation();
        mCamera.setDisplayOrientation(mDisplayOrientation);
        Camera.Parameters parameters = mCamera.getParameters();
        // Sizes are in sensor orientation, so the view's sides swap when the display is turned.
        boolean turned = mDisplayOrientation % 180 != 0;
        int viewWidth = turned ? getHeight() : getWidth();
        int viewHeight = turned ? getWidth() : getHeight();
        // Before layout the view has no size, so a 16:9 shape is assumed.
        float ratio = viewWidth > 0 && viewHeight > 0 ? viewWidth / (float) viewHeight : 16f / 9f;
        Camera.Size preview = bestSize(parameters.getSupportedPreviewSizes(), ratio);
        if (preview != null) {
            parameters.setPreviewSize(preview.width, preview.height);
            // The picture size follows the chosen preview shape, so photos frame what the preview
            // showed; 1280x720 gives a ratio of about 1.78.
            ratio = preview.width / (float) preview.height;
        }
        Camera.Size picture = bestSize(parameters.getSupportedPictureSizes(), ratio);
        if (picture != null) {
            parameters.setPictureSize(picture.width, picture.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        mCamera.setParameters(parameters);
    }

    /**
     * The largest size, up to MAX_PREVIEW_SIDE on its long side, whose shape is closest to ratio.
     */
    private static Camera.Size bestSize(List<Camera.Size> sizes, float ratio) {
        if (sizes == null) {
            return null;
        }
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // Oversized entries are skipped; if every entry is too large, the result is null and
            // the camera keeps its default.
            if (Math.max(size.width, size.height) > MAX_PREVIEW_SIDE) {
                continue;
            }
            float diff = Math.abs(size.width / (float) size.height - ratio);
            // Shapes within 0.01 of the best count as equal, and the larger area wins. For a ratio
            // of 1.78, 1920x1080 beats 1280x720, and 800x480 (1.67) loses to both.
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    private static String torchMode(Camera.Parameters parameters) {
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes == null) {
            return null;
        }
        if (modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            return Camera.Parameters.FLASH_MODE_TORCH;
        }
        return modes.contains(Camera.Parameters.FLASH_MODE_ON) ? Camera.Parameters.FLASH_MODE_ON : null;
    }

    private static Camera.CameraInfo cameraInfo(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info;
    }

    private static int findCamera(int facing) {
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            if (cameraInfo(i).facing == facing) {
                return i;
            }
        }
        return 0;
    }

    private int displayRotationDegrees() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Rotation that makes the preview upright on the screen.
     */
    private int displayOrientation() {
        Camera.CameraInfo info = cameraInfo(mCameraId);
        int degrees = displayRotationDegrees();
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front preview is mirrored, so its rotation is compensated the other way.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * Rotation to record in photos and videos so they show upright as seen on the screen.
     */
    private int outputRotation() {
        Camera.CameraInfo info = cameraInfo(mCameraId);
        int degrees = displayRotationDegrees();
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // A front camera at 270 degrees with a display rotation of 90 records 0.
            return (info.orientation + degrees) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    private CamcorderProfile profile() {
        // The first available of 720p, 480p and the device's high profile; QUALITY_LOW is the last
        // resort.
        int[] qualities = {CamcorderProfile.QUALITY_720P, CamcorderProfile.QUALITY_480P, CamcorderProfile.QUALITY_HIGH};
        for (int quality : qualities) {
            if (CamcorderProfile.hasProfile(mCameraId, quality)) {
                return CamcorderProfile.get(mCameraId, quality);
            }
        }
        return CamcorderProfile.get(mCameraId, CamcorderProfile.QUALITY_LOW);
    }

    /**
     * Maps a point in view pixels to a focus rectangle in the camera's -1000..1000 space.
     */
    private Rect focusArea(float x, float y) {
        Matrix matrix = new Matrix();
        boolean mirror = cameraInfo(mCameraId).facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Builds a camera-to-view mapping (mirror for the front camera, rotate, scale 2000 units
        // to the view, centre) and inverts it; the view's centre maps to (0, 0).
        matrix.setScale(mirror ? -1 : 1, 1);
        matrix.postRotate(mDisplayOrientation);
        matrix.postScale(getWidth() / 2000f, getHeight() / 2000f);
        matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        Matrix viewToCamera = new Matrix();
        matrix.invert(viewToCamera);
        // Half the box side in pixels: 100 units scaled to the view width, so a 1080 px width
        // gives a 108 px square.
        float half = FOCUS_AREA_SIZE / 2f * getWidth() / 2000f;
        RectF rect = new RectF(x - half, y - half, x + half, y + half);
        viewToCamera.mapRect(rect);
        // Near the view's edges the box is clipped to -1000..1000, so it may shrink.
        return new Rect(clamp(rect.left), clamp(rect.top), clamp(rect.right), clamp(rect.bottom));
    }

    private static int clamp(float value) {
        return Math.max(-1000, Math.min(1000, Math.round(value)));
    }

    private File newFile(String prefix, String suffix) {
        File dir = TextUtils.isEmpty(mCachePath) ? getContext().getCacheDir() : new File(mCachePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, prefix + System.currentTimeMillis() + suffix);
    }

    private static boolean write(File file, byte[] data) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            // A partly written file is removed.
            file.delete();
            return false;
        }
    }

    private void deleteRecordingFile() {
        if (mRecordingFile != null) {
            mRecordingFile.delete();
            mRecordingFile = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancel runs before the camera is released because the recorder is still using it.
        cancel();
        releaseCamera();
        super.onDetachedFromWindow();
    }
}
