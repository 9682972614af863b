// Stand-in for Android-Image-Cropper's CropImageView (not served by any registry): only the
// option enums the app passes to CropImage.activity(..).
package com.theartofdev.edmodo.cropper;

/**
 * The enums have only ON and RECTANGLE here; the library also has OFF, ON_TOUCH and OVAL.
 */
public class CropImageView {

    public enum Guidelines {
        ON
    }

    public enum CropShape {
        RECTANGLE
    }
}
