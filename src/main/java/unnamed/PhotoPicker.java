package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo with the camera or picks one from the album, for the activity it is made with,
 * which gets the result in onActivityResult. openCamera and openAlbum use request code 10001.
 * The picked picture is copied to one file in the cache, whose path getPath gives.
 */
public class PhotoPicker {
    public static final int REQUEST_CODE = 10001;
    private static final int MAX_SIDE = 1600;
    private Activity activity;
    private File file;
    /**
     * Where the camera writes the last photo taken.
     */
    private Uri cameraUri;

    public PhotoPicker(Context context) {
        this.activity = (Activity) context;
        this.file = new File(context.getCacheDir(), "photo.jpg");
    }

    public void openCamera() {
        takePhoto(REQUEST_CODE);
    }

    public void openAlbum() {
        pickFromAlbum(REQUEST_CODE);
    }

    public void takePhoto(int requestCode) {
        cameraUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        activity.startActivityForResult(intent, requestCode);
    }

    public void pickFromAlbum(int requestCode) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    /**
     * The album answers with the picture's uri; the camera's answer carries none, the photo is at
     * cameraUri. Returns null when the picture can't be read.
     */
    public String getPath(Intent data) {
        Uri uri = data != null && data.getData() != null ? data.getData() : cameraUri;
        try {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            in.close();
            out.close();
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Bitmap getBitmapFromResult(Intent data) {
        return decodeBitmap(getPath(data));
    }

    /**
     * Decodes a picture file, sampled down so that its longer side stays near MAX_SIDE; null when
     * there is no picture.
     */
    public static Bitmap decodeBitmap(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / MAX_SIDE);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
