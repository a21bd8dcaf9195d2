/*
 * Minimal view contract: show an error message and exit the screen.
 */
package com.valrovan.official.mvp;

public interface BaseView {
	void showError(String message);

	void exit();
}
