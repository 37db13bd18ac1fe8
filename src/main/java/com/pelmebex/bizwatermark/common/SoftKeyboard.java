package com.pelmebex.bizwatermark.common;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Tells its callback when the soft keyboard shows or hides. The root layout shrinks when the
 * keyboard shows (adjustResize), so a drop below three quarters of its tallest height means shown.
 */
public class SoftKeyboard implements ViewTreeObserver.OnGlobalLayoutListener {

	public interface SoftKeyboardChanged {
		void onSoftKeyboardHide();

		void onSoftKeyboardShow();
	}

	private final ViewGroup layout;
	private SoftKeyboardChanged callback;
	private int maxHeight = 0;
	private boolean isKeyboardShow = false;

	public SoftKeyboard(ViewGroup layout, InputMethodManager im) {
		this.layout = layout;
		layout.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	public void setSoftKeyboardCallback(SoftKeyboardChanged callback) {
		this.callback = callback;
	}

	public void unRegisterSoftKeyboardCallback() {
		layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

	@Override
	public void onGlobalLayout() {
		int height = layout.getHeight();
		maxHeight = Math.max(maxHeight, height);
		boolean show = height < maxHeight * 3 / 4;
		if (show != isKeyboardShow && callback != null) {
			isKeyboardShow = show;
			if (show) {
				callback.onSoftKeyboardShow();
			} else {
				callback.onSoftKeyboardHide();
			}
		}
	}
}
