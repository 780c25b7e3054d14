/*
 * Stand-in for the device camera that the QR scanner (com.rentenia.zxing.qr.QrCaptureActivity) looks
 * through. There is no camera here: a frame is the picture file named by the system property
 * quaranex.camera.picture (none while the property is unset or the file can't be read).
 */
package com.stub.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.nio.file.Files;

public class StandInCamera {

	/** The camera's current frame, or null when it shows nothing. */
	public static Bitmap takePicture() {
		String path = System.getProperty("quaranex.camera.picture", "");
		if (path.length() == 0) {
			return null;
		}
		try {
			byte[] bytes = Files.readAllBytes(new File(path).toPath());
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception e) {
			return null;
		}
	}
}
