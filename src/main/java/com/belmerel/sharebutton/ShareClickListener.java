/*
 * On click, asks the optional BitmapProvider for a bitmap using the view's context. It hands that
 * bitmap and the stored text to ImageShare, with the ShareStrings title and subject resources, a
 * JPEG MIME type and the image attached.
 */
package com.belmerel.sharebutton;

import android.graphics.Bitmap;
import android.view.View;

import com.belmerel.imageshare.ImageShare;
import com.belmerel.tools.main.resources.ShareStrings;

public class ShareClickListener implements View.OnClickListener {
	BitmapProvider bitmapProvider;
	String shareText;
	public ShareClickListener (BitmapProvider bitmapProvider,  String shareText) {
		super();
		this.bitmapProvider = bitmapProvider;
		this.shareText = shareText;
	}

	@Override
	public void onClick(View view) {
		Bitmap bitmap = null;
		// Without a provider the bitmap stays null, so no image data is written to the share file.
		if (bitmapProvider != null) bitmap = bitmapProvider.provideBitmap(view.getContext());
		ImageShare.getInstance().shareBitmapWithResources(bitmap, view.getContext(), ShareStrings.TITLE, ShareStrings.SUBJECT, shareText,
		        "image/jpg", true);
	}

}
