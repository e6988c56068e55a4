/*
 * A Button that, when its layout gives it a hint, replaces its font with one loaded from the app's
 * assets while keeping the style (bold, italic) its attributes set.
 */
package com.belmerel.tools.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonTypeface extends Button{

	// the hint holds the asset path of the font to use
	public ButtonTypeface(Context context, AttributeSet attrs) {
		super(context, attrs);
		CharSequence hint = this.getHint();
	
		if(hint!=null){
			int style=Typeface.NORMAL;
			if(this.getTypeface()!=null){
				style=this.getTypeface().getStyle();
			}
			this.setTypeface(Typeface.createFromAsset(context.getAssets(), hint.toString()),style);
		}
	}

}
