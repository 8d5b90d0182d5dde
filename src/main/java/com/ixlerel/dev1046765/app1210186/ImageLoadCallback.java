/*
 * Guards against a reused view: the path tag set before loading must still be on the view when the
 * decoded image arrives.
 */
package com.ixlerel.dev1046765.app1210186;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a loaded drawable into its view, unless the view has since been bound to another path.
 */
public class ImageLoadCallback {
    private final ImageView imageView;
    private final String path;

    public ImageLoadCallback(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    public void onImageLoaded(BitmapDrawable drawable) {
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // With the tag cleared, a second delivery for the same path, such as one from a
            // repeated decode, is ignored.
            imageView.setTag(null);
        }
    }
}
