/*
 * A TextView that swaps its font for one loaded from the asset path given as its hint, keeping the
 * style set in its attributes; without a hint, the default font stays.
 */
package com.belmerel.tools.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewTypeface extends TextView{

	// the hint holds the asset path of the font to use
	public TextViewTypeface(Context context, AttributeSet attrs) {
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
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}
}
