/*
 * Static helpers for paths, files and bitmaps: splitting a path at the platform separator,
 * downloading a URL into the audio folder that FileHelper supplies, decoding an image with a
 * sample size picked from its byte length and saving it again as JPEG, reading and writing text,
 * and reading an id from a bundled properties asset. getUrlFile builds its target path with
 * getFileName. upLoadFile chains getOptions, a static cache of soft references and
 * saveBitmapToCache. The soft-reference map is the only shared state.
 */
package com.rentenia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.utils.lib.ss.common.FileHelper;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.SoftReference;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Properties;

public class FileUtils {

	public FileUtils() {
	}

	/**
	 * 从路径中获取文件名称
	 * 
	 * @param filePath
	 * @return
	 */
	public static String getFileName(String filePath) {
		if (filePath == null || "".equals(filePath)) {
			return "";
		}
		// Returns everything after the last separator, so "a/b/c.amr" gives "c.amr"; with no
		// separator lastIndexOf is -1 and the whole string comes back.
		return filePath.substring(filePath.lastIndexOf(File.separator) + 1);
	}

	/**
	 * 从路径中获取目录
	 * 
	 * @param filePath
	 * @return
	 */
	public static String getFilePath(String filePath) {
		if (filePath == null || "".equals(filePath)) {
			return "";
		}
		// The path must contain a separator: "a/b/c.amr" gives "a/b", but with none lastIndexOf
		// yields -1 and substring(0, -1) throws StringIndexOutOfBoundsException.
		return filePath.substring(0, filePath.lastIndexOf(File.separator));
	}

	public static String getUrlFile(String path) {
		return getUrlFile(path, getFileName(path));
	}

	/**
	 * 根据文件地址和文件名字获取文件
	 * */
	public static String getUrlFile(String fileUrl, String fileName) {

		// 创建文件
		String filePath = FileHelper.getAudioDirFile() + fileName;
		InputStream ins = null;
		FileOutputStream ous = null;
		try {

			URL myFileUrl = new URL(fileUrl);

			URLConnection conn = myFileUrl.openConnection();
			conn.connect();
			ins = conn.getInputStream();
			ous = new FileOutputStream(filePath);
			byte[] buf = new byte[1024];

			// read returns -1 at end of stream, which ends the loop; each pass copies at most 1024
			// bytes.
			while (true) {
				int length = ins.read(buf);
				if (length <= 0)
					break;
				ous.write(buf, 0, length);
			}

			ous.flush();
			ous.close();
			// Clearing ous marks success, so the finally block below neither closes it again nor
			// deletes the file.
			ous = null;
			ins.close();

		} catch (MalformedURLException e) {
			// On any failure the bare file name is returned instead of a path inside the audio
			// folder.
			filePath = fileName;
		} catch (IOException e) {
			filePath = fileName;
		} catch (Exception e) {
			filePath = fileName;
		} finally {
			if (ins != null) {
				try {
					ins.close();
				} catch (IOException e) {
				}
			}
			// ous is still set only when writing began and then failed, so the partly written file
			// is removed.
			if (ous != null) {
				try {
					ous.close();
				} catch (IOException e) {
				}
				new File(FileHelper.getAudioDirFile() + fileName).delete();
			}
		}
		return filePath;
	}

	/**
	 * 获取SDCard文件
	 * 
	 * @param localPath
	 * @return
	 */
	public static Bitmap getSDCardBimtap(String localPath) {
		File tempfile = new File(localPath);

		BitmapFactory.Options options = getOptions(tempfile.length());

		return BitmapFactory.decodeFile(localPath, options);

	}

	/**
	 * Keyed by bare file name, so images with the same name in different folders share one entry.
	 */
	private static HashMap<String, SoftReference<Bitmap>> softHashMap=new HashMap<String, SoftReference<Bitmap>>();

	/**
	 * 从sdcard获取图片上传后，设置缓存图片
	 * @param localPath
	 * @return
	 */
	public static File upLoadFile(String localPath){
		Bitmap bitmap = null;
		File tempfile = new File(localPath);
		Log.e("选择照片后文件大小",""+tempfile.length());
		BitmapFactory.Options options = getOptions(tempfile.length());


		try {
			bitmap = BitmapFactory.decodeFile(localPath, options);
			if (softHashMap != null && bitmap != null) {
				softHashMap.put(tempfile.getName(),new SoftReference<Bitmap>(bitmap));
				// Re-encodes the downsampled bitmap as JPEG at quality 60 into
				// Constant.TRENDS_FILE_PATH under the same name; the local strong reference keeps
				// the soft reference from being cleared before get().
				saveBitmapToCache(Constant.TRENDS_FILE_PATH,tempfile.getName(), softHashMap.get(tempfile.getName()).get(),60);
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
					bitmap = null;
				}
			}
		} catch (OutOfMemoryError e) {
			bitmap = null;
			Log.e("上传分享图片","内存溢出");
		}

		// saveBitmapToCache joins folder and name with new File(folder, name), while this line
		// concatenates strings, so TRENDS_FILE_PATH must end with a separator for both to name the
		// same file; after a failed decode or OutOfMemoryError this File may not exist and
		// length() reports 0.
		File newFile = new File(Constant.TRENDS_FILE_PATH+tempfile.getName());
		Log.e("解压后文件大小",""+newFile.length());
		return newFile;
	}

	/**
	 * 获取图片的option
	 * 
	 * @param length
	 * @return
	 */
	public static BitmapFactory.Options getOptions(long length) {
		BitmapFactory.Options options = new BitmapFactory.Options();

		// length / 1024 is long division before widening, so fractions are dropped: 1,572,864
		// bytes gives 1536.0 KB and 1.5 MB, hence inSampleSize 2, while 500 bytes gives 0 KB.
		double kilobyte = length / 1024;
		if (kilobyte < 1) { // 字节 < 1kb
			options.inSampleSize = 0;
		}
		double megabyte = kilobyte / 1024;
		if (megabyte < 1) { // 1kb <= 字节 < 1Mb
			String result1 = new BigDecimal(Double.toString(kilobyte))
					.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
			double reslultInt = Double.parseDouble(result1);
			Log.e("原始文件大小", reslultInt + "KB");
			// BitmapFactory treats any inSampleSize of 1 or less as 1, so files under 1 MB decode
			// at full size.
			options.inSampleSize = 0;
			Log.e("KB", "KB：" + options.inSampleSize);
		} else {
			String result1 = new BigDecimal(Double.toString(megabyte))
					.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
			double reslultInt = Double.parseDouble(result1);
			Log.e("原始文件大小", reslultInt + "MB");
			// Rounded megabytes pick the factor: [1,2) gives 2, and every value from 2 upward
			// gives 3, so 5.25 MB decodes with 3.
			if (reslultInt >= 1 && reslultInt < 2) {
				options.inSampleSize = 2;
			} else if (reslultInt >= 2 && reslultInt < 3) {
				options.inSampleSize = 3;
			} else if (reslultInt >= 3 && reslultInt < 4) {
				options.inSampleSize = 3;
			} else {
				options.inSampleSize = 3;
			}
			Log.e("MB", "MB" + options.inSampleSize);
		}
		return options;
	}

	/**
	 * 保存图片(JPEG)
	 * 
	 * @param FOLDER
	 * @param name
	 * @param mBitmap
	 * @param quality
	 */
	public static void saveBitmapToCache(String FOLDER, String name,
			Bitmap mBitmap, int quality) {

		if (mBitmap != null) {
			File folder = new File(FOLDER);
			if (!folder.exists()) {
				folder.mkdirs();
			}

			File f = new File(FOLDER, name);
			FileOutputStream fOut = null;
			try {
				// createNewFile does nothing for an existing file, and FileOutputStream truncates
				// it, so an older image with the same name is overwritten.
				f.createNewFile();
				fOut = new FileOutputStream(f);
				mBitmap.compress(Bitmap.CompressFormat.JPEG, quality, fOut);
				fOut.flush();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fOut != null) {
					try {
						fOut.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public static String readTextFile(File file) throws IOException {
		InputStream is = null;
		String text;
		try {
			is = new FileInputStream(file);
			text = readTextInputStream(is);
		} finally {
			if (is != null) {
				is.close();
			}
		}
		return text;
	}

	public static void writeTextFile(File file, String str) throws IOException {
		DataOutputStream out = null;

		try {
			out = new DataOutputStream(new FileOutputStream(file));
			// getBytes uses the platform default charset; a null str throws NullPointerException
			// after the file has already been opened and truncated.
			out.write(str.getBytes());
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}

	public static String readTextInputStream(InputStream is) throws IOException {
		String strline = "";
		StringBuffer strbuffer = new StringBuffer();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(is));
			while ((strline = reader.readLine()) != null) {
				// Every line, including the last, gets "\r\n" appended, so "a\nb" reads back as
				// "a\r\nb\r\n".
				strbuffer.append(strline).append("\r\n");
			}
		} finally {
			if (reader != null) {
				// Closing the reader also closes the caller's stream.
				reader.close();
			}
		}
		return strbuffer.toString();
	}

	public static String getChannelIdFromAssets(Context ctx) {
		InputStream bpfileInput = null;
		String id = "";
		try {
			bpfileInput = ctx.getAssets().open("bpfile");
			Properties properties = new Properties();
			properties.load(bpfileInput);
			id = properties.getProperty("id");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != bpfileInput) {
				try {
					bpfileInput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Returns "" when the "bpfile" asset cannot be opened or parsed, and null when it loads
		// but has no "id" key.
		return id;
	}
}
