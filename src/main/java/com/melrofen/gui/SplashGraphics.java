/*
 * Focusable view, including in touch mode, that draws splashBitmap unscaled at its top-left corner
 * on every draw. Both constructors fetch the default display from the window manager.
 */
package com.melrofen.gui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public class SplashGraphics extends View {
	
	int textSize = 10;

	Bitmap splashBitmap;
	Display display;

	public SplashGraphics(Context context) {
		super(context);
		display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		init();
	}
	
	public SplashGraphics(Context context, AttributeSet attrs) {
		super(context, attrs);
		display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		init();
	}

	private void init() {
		setFocusableInTouchMode(true);
	    setFocusable(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A null paint draws the bitmap with default settings.
		canvas.drawBitmap(splashBitmap, 0, 0, null);
	}
}
