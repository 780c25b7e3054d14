package com.BranoLia.android.quaranex.view;

/**
 * Reports image moves and scale changes. All positions are in screen pixels; scale is absolute,
 * not a delta.
 */
public interface GestureImageViewListener {

	/**
	 * @param x
	 *            - Left position of the image in screen px.
	 * @param y
	 *            - Top position of the image in screen px.
	 */
	void onTouch(float x, float y);

	/**
	 * @param scale
	 *            - New absolute scale of the image.
	 */
	void onScale(float scale);

	/**
	 * @param x
	 *            - Left position of the image in screen px.
	 * @param y
	 *            - Top position of the image in screen px.
	 */
	void onPosition(float x, float y);
}
