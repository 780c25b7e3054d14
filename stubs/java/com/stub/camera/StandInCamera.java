/*
 * Stand-in for the device camera that the QR scanner (com.rentenia.zxing.qr.QrCaptureActivity) looks
 * through. There is no camera here: a frame is the picture file named by the system property
 * quaranex.camera.picture (none while the property is unset or the file can't be read).
 */
package com.stub.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class StandInCamera {

	/** The camera's current frame, or null when it shows nothing. */
	public static Bitmap takePicture() {
		String path = System.getProperty("quaranex.camera.picture", "");
		if (path.length() == 0) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}
}
