// Stand-in for EasyImage (pl.aprilapps.easyphotopicker, not served by any registry): asks the
// system for an image from the gallery and hands it back as a file in the cache dir.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class EasyImage {

    public enum ImageSource {
        /**
         * Two sources only, while the library's ImageSource also has DOCUMENTS.
         */
        GALLERY, CAMERA
    }

    private static final int REQ_PICK_PICTURE_FROM_GALLERY = 7458;

    // The caller's type travels in preferences, since the picker may outlive this process
    private static final String PREFS = "pl.aprilapps.easyphotopicker";
    private static final String KEY_TYPE = "type";

    private EasyImage() {
    }

    public static void openGallery(Activity activity, int type) {
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_TYPE, type).commit();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQ_PICK_PICTURE_FROM_GALLERY);
    }

    // Results of other requests are left alone
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, DefaultCallback callbacks) {
        // Only the gallery request is answered here, while the library's method also takes the
        // results of its camera and documents requests.
        if (requestCode != REQ_PICK_PICTURE_FROM_GALLERY) {
            return;
        }
        int type = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_TYPE, 0);
        if (resultCode == Activity.RESULT_CANCELED) {
            callbacks.onCanceled(ImageSource.GALLERY, type);
        } else if (resultCode == Activity.RESULT_OK) {
            File imageFile;
            try {
                imageFile = copyToCache(activity, data.getData());
            } catch (Exception e) {
                callbacks.onImagePickerError(e, ImageSource.GALLERY, type);
                return;
            }
            callbacks.onImagePicked(imageFile, ImageSource.GALLERY, type);
        }
    }

    // Only a camera shot leaves a photo behind, and this stand-in has no camera
    public static File lastlyTakenButCanceledPhoto(Context context) {
        // Always null in this stub, while the library gives back the file of a camera shot that
        // was taken and then cancelled, if one was kept.
        return null;
    }

    private static File copyToCache(Context context, Uri uri) throws IOException {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        File file = File.createTempFile("picked", "." + (extension != null ? extension : "jpg"), context.getCacheDir());
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return file;
    }
}
