/*
 * Callback that receives a photo URL list and the index tapped.
 */
package com.rentenia.pendent;

import java.util.ArrayList;

public interface PhotoListener {
	public void onPhotoClickListener(ArrayList<String> photoList, int position);
}
