/*
 * An EditText that draws its text with the light Frutiger font from the app assets. All three
 * constructors call init, so the font is applied whether the view comes from XML or is made in
 * code.
 */
package custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditLight extends EditText {

	public EditLight(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public EditLight(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EditLight(Context context) {
		super(context);
		init();
	}

	private void init() {
		
		// Loads the font from assets again for each new view; createFromAsset throws if the asset
		// is missing.
		Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "frutiger_light.ttf");
		setTypeface(tf);
	}

}
