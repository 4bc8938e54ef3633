package com.draviza.feedbayk.callbacks;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Supplies the bitmaps to be displayed on the ScrollingImageView.
 */

public interface ScrollingImageViewBitmapLoader {
    /**
     * The id chooses which bitmap is returned to the view.
     */
    public Bitmap loadBitmap(Context context, int id);
}
