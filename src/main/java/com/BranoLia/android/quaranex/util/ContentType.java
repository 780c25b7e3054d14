package com.BranoLia.android.quaranex.util;

/**
 * 上传文件的内容类型
 */
public class ContentType {
	public static final String IMAGE_JPG = "image/jpg";
	public static final String AUDIO_AMR = "audio/amr";
}
