// Stand-in for Android-Image-Cropper (not served by any registry here): the guideline setting the app
// passes; the stand-in's crop screen draws no guidelines.
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum Guidelines { ON }
}
