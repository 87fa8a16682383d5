// Stand-in for the lzy ImagePicker's CropImageView (com.lzy.imagepicker.view): only the crop frame shapes.
package com.lzy.imagepicker.view;

public class CropImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }
}
