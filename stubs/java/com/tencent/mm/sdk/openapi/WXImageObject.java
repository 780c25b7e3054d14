/*
 * Stand-in for the WeChat SDK's image content (com.tencent.mm.sdk.openapi.WXImageObject). The
 * image is kept as PNG bytes, so the caller may recycle its bitmap afterwards.
 */
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import com.tencent.mm.sdk.platformtools.Util;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	public byte[] imageData;

	public WXImageObject(Bitmap bitmap) {
		imageData = Util.bmpToByteArray(bitmap, false);
	}
}
