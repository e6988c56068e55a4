/*
 * Callback that supplies the bitmap to share, given a Context.
 */
package com.belmerel.sharebutton;

import android.content.Context;
import android.graphics.Bitmap;

public interface BitmapProvider {
	public Bitmap provideBitmap(Context context);
}
