/*
 * An EditText that loads its font from assets, taking the asset path from its layout hint and
 * restoring any real hint written after the separator, so one attribute carries both.
 */
package com.belmerel.tools.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditTextTypeface extends EditText {

	public static final String SEPPARATOR = "___";

	// the hint holds the font asset path, optionally followed by SEPPARATOR and the real hint
	public EditTextTypeface(Context context, AttributeSet attrs) {
		super(context, attrs);
		String asset = this.getHint().toString();// assets/fonts/Bally/balli.ttf
		int style = Typeface.NORMAL;
		if (this.getTypeface() != null) {
			style = this.getTypeface().getStyle();
		}

		// For "fonts/a.ttf___Name" the font path is fonts/a.ttf and the shown hint becomes Name;
		// without the separator, setHint is skipped and the hint stays as the path.
		String[] parts = asset.split(SEPPARATOR);
		asset = parts[0];
		String hint = null;
		if (parts.length > 1) {
			hint = parts[1];
		}

		if (asset != null) {
			Typeface face = Typeface
					.createFromAsset(context.getAssets(), asset);
			this.setTypeface(face, style);
		}
		if (hint != null) {
			this.setHint(hint);
		}

	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

}
