/*
 * Wraps a mutable, publicly reassignable list of Image entries, kept by reference as given.
 */
package com.brasavia.imageselector.data;

import com.brasavia.imageselector.entry.Image;

import java.util.ArrayList;

public class ImageHolder {
    public ArrayList<Image> images;

    public ImageHolder(ArrayList<Image> images) {
        this.images = images;
    }
}
