/*
 * Saves a bitmap as a JPEG file and opens Android's share chooser for it, through one lazily
 * created shared instance. shareBitmapWithResources turns resource ids into strings. shareBitmap
 * then gets a new file from createImageFile, writes the bitmap into it and passes it to shareFile,
 * which builds the ACTION_SEND intent. The folder comes from getStorageDir: external storage when
 * it is mounted writable, otherwise the app's internal files directory, and missing folders are
 * created on the way.
 */
package com.belmerel.imageshare;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class ImageShare {
	private final String extension = ".jpg";
	private final String folderName = "xmas";
	private boolean useInternalStorage = true;

	private final int readOnlyState = 0;
	private final int unmountedState = 1;
	private final int mountedState = 2;

	private static ImageShare instance = null;

	public static ImageShare getInstance() {
		if (instance == null) {
			// ImageShare is abstract, so the shared instance is an empty anonymous subclass.
			instance = new ImageShare() {
			};
		}
		return instance;
	}

	public File createImageFile(Context context, String folder) {
		if (folder == null) {
			folder = folderName;
		}

		String imageFileName = String.valueOf(System
				.currentTimeMillis());
		// A 13-digit millisecond time such as 1234567890123 has length/3 = 4, so the name keeps
		// the last nine digits, 567890123, and the file becomes ghost567890123.jpg.
		imageFileName = imageFileName.substring(imageFileName.length() / 3);


		File albumF = new File(getStorageDir(context, folder));
		if (!albumF.exists()) {
			albumF.mkdirs();
		}
		File imageF = new File(albumF.getAbsolutePath()  + File.separator + "ghost" + imageFileName + extension);
		// If a file with that name already exists, as with two calls in the same millisecond, it
		// is returned as is and shareBitmap overwrites it.
		if (!imageF.exists()) {
			try {
				imageF.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return imageF;
	}

	private String getExternalPath(String folder) {
		File sdCard = Environment.getExternalStorageDirectory();
		String path =  sdCard.getAbsolutePath() + normalizePath(folder);
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return path;
	}

	public String getStorageDir(Context context, String folder) {
		String storageSubdirectory = "";
		int storageState = getStorageState();

		// getStorageState only returns these three values, so the result is never left empty;
		// read-only external storage falls back to internal because the file must be written.
		if (storageState == mountedState) {
			// SD card
			setUseInternalStorage(false);
			storageSubdirectory = getExternalPath(folder);

		}

		else if (storageState == readOnlyState) {
			// Read only
			setUseInternalStorage(true);
			storageSubdirectory = getInternalPath(context, folder);

		} else if (storageState == unmountedState) {
			// unknown
			setUseInternalStorage(true);
			storageSubdirectory = getInternalPath(context, folder);
		}

		return storageSubdirectory;
	}

	private String getInternalPath(Context context, String folder) {
		String path = context.getFilesDir().getAbsolutePath() + normalizePath(folder);
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return path;
	}

	private void setUseInternalStorage(boolean use) {
		useInternalStorage = use;
	}

	/**
	 * Wraps the folder in separators, so "xmas" becomes "/xmas/"; the folder must not be null,
	 * which only direct callers of getStorageDir can pass.
	 */
	private String normalizePath(String path) {

		if  (!path.startsWith(File.separator)) {
			path = File.separator +path;
		}
		if  (!path.endsWith(File.separator)) {
			path +=File.separator;
		}
		return path;
	}

	/**
	 * A null bitmap writes nothing and leaves the file as created; when recycling is asked, the
	 * bitmap is recycled after compressing, so callers must not draw it afterwards.
	 */
	private void saveBitmap(final Bitmap bitmap, File file, boolean recycleBitmap) throws IOException {
		if (bitmap != null) {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			if (recycleBitmap) bitmap.recycle();
		}
	}

	public void shareBitmapWithResources(Bitmap bitmap, Context context, Integer chooserTitleResource, Integer subjectTitleResource, String shareText, String mimeType, boolean attachImage) {

		String subjectTitle = "";
		// Null resource ids give empty strings, so shareBitmap never gets a null chooser title
		// from here.
		if (subjectTitleResource != null) {
			subjectTitle = context.getResources().getString(subjectTitleResource);
		}
		String chooserTitle = "";
		if (chooserTitleResource != null) {
			chooserTitle = context.getResources().getString(chooserTitleResource);
		}			
		shareBitmap(bitmap, context, chooserTitle, subjectTitle, shareText,  mimeType, attachImage);

	}

	public void shareBitmap(Bitmap bitmap, Context context, String chooserTitle, String subjectTitle, String shareText, String mimeType, boolean attachImage) {
		File file = ImageShare.getInstance().createImageFile(context, null);
		try {
			saveBitmap(bitmap, file, true);
			shareFile(file, context, chooserTitle, subjectTitle,  shareText,  mimeType,  attachImage);

		} catch (IOException e) {
			e.printStackTrace();
			// The picture could not be saved: the text is still shared, without it.
			shareFile(null, context, chooserTitle, subjectTitle,  shareText,  mimeType,  attachImage);
		}
	}


	public void shareFile(File file, Context context, String chooserTitle, String subjectTitle, String shareText, String mimeType, boolean attachImage) {
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		// The stream extra is added only when attaching is asked and a file exists; the
		// save-failure path passes null, so only subject and text are sent.
		if (attachImage && file != null) shareIntent.putExtra(
				android.content.Intent.EXTRA_STREAM,
				Uri.parse("file://" + file.getAbsolutePath()));
		if (shareText == null) shareText = "";
		if (subjectTitle == null) subjectTitle = "";
		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subjectTitle);
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);

		shareIntent.setType(mimeType);

		// chooserTitle must not be null, since new String on it fails before the chooser starts.
		context.startActivity(Intent.createChooser(shareIntent, new String(
				chooserTitle)));
	}

	private int getStorageState() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return mountedState;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			return readOnlyState;
		} else {
			// any other state: external storage can neither be read nor written
			return unmountedState;
		}
	}
}
