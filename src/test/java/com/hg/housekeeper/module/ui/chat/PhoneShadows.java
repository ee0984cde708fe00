package com.hg.housekeeper.module.ui.chat;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Robolectric's microphone, camera and gallery, which record, photograph and keep something: a finished
 * recording leaves bytes in its output file, a photo is a blue JPEG, and the gallery takes a saved picture file.
 */
public final class PhoneShadows {

    private PhoneShadows() {
    }

    /** Gives the phone a back camera that records 480p video. */
    public static void backCamera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // Profile: duration 30, 720x480 at 30 fps, H.264 at 2,000,000 bit/s in MPEG-4, and AAC
        // mono at 96,000 bit/s and 44,100 Hz.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P, ShadowCamcorderProfile.createProfile(30,
                CamcorderProfile.QUALITY_480P, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264,
                2_000_000, 30, 720, 480, MediaRecorder.AudioEncoder.AAC, 96_000, 44_100, 1));
    }

    /** The phone's gallery taking a saved picture file (Robolectric's own decodes it only with native graphics). */
    @Implements(MediaStore.Images.Media.class)
    public static class Gallery {
        @Implementation
        protected static String insertImage(ContentResolver resolver, String path, String name, String description) {
            // Any existing file gives the same fixed content URI; a missing file gives null.
            return new File(path).isFile() ? "content://media/external/images/media/1" : null;
        }
    }

    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            // The bytes are written after super.stop(), so the file is non-empty and its content
            // can be compared with what was uploaded.
            super.stop();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(("recorded by the microphone in format " + getOutputFormat()).getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Implements(Camera.class)
    public static class Lens extends ShadowCamera {
        @RealObject
        private Camera camera;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // A 64x48 blue picture compressed to JPEG at quality 90. Only the jpeg callback is
            // called, never shutter or raw, so jpeg must not be null.
            Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.BLUE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }
}
