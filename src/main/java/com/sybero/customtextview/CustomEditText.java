/*
 * EditText that consumes the back-key release before the input method sees it, and otherwise
 * behaves like a plain EditText.
 */
package com.sybero.customtextview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class CustomEditText extends EditText {

	public CustomEditText(Context context) {
		super(context);
	}

	public CustomEditText(Context context, AttributeSet attr) {
		super(context, attr);
	}
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {

		// Only the ACTION_UP of the back key is consumed here; the press itself and every other
		// key go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			return true;
		}
		return super.onKeyPreIme(keyCode, event);
	}

}
