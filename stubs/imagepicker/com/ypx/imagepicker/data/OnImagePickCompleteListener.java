// Stand-in for ImagePicker's OnImagePickCompleteListener (ypx ImagePicker, not served on Maven Central).
package com.ypx.imagepicker.data;

import com.ypx.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public interface OnImagePickCompleteListener {
    void onImagePickComplete(ArrayList<ImageItem> items);
}
