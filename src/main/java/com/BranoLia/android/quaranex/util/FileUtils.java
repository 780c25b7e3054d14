/*
 * Provides file helpers: path splitting, a download-once cache under Constant.TRENDS_FILE_PATH,
 * size-based bitmap sampling with JPEG recompression, text read/write, and a channel id read from
 * an asset. The getUrlFile(path) overload splits a URL into folder and name, and the second
 * overload downloads folder/name into the cache directory only when no file of that name exists
 * there. upLoadFile decodes an image with getOptions and writes it back through saveBitmapToCache
 * under the same name. Decoded bitmaps are also held in the static softHashMap.
 */
package com.BranoLia.android.quaranex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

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
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Properties;

public class FileUtils {
	/**
	 * Static map shared by every call, keyed by file name alone, so same-named files from
	 * different folders share one entry; SoftReference lets the collector drop a bitmap under
	 * memory pressure.
	 */
	private static HashMap<String, SoftReference<Bitmap>> softHashMap=new HashMap<String, SoftReference<Bitmap>>();
	
	/**
	 * 获取路径文件名称
	 * @param filePath
	 * @return
	 */
	public static String getFileName(String filePath){
		if (filePath == null || "".equals(filePath)) {
			return "";
		}
		// lastIndexOf gives -1 when no separator exists, so the whole string is returned;
		// "/a/b/c.png" gives "c.png".
		int said= filePath.lastIndexOf(File.separator);
		return filePath.substring(said+1);
	}
	
	/**
	 * 获取路径的文件夹部分
	 * @param filePath
	 * @return
	 */
	public static String getFilePath(String filePath){
		if (filePath == null || "".equals(filePath)) {
			return "";
		}

		// "/a/b/c.png" gives "/a/b"; without a separator lastIndexOf gives -1 and substring throws
		// StringIndexOutOfBoundsException.
		int said= filePath.lastIndexOf(File.separator);
		return filePath.substring(0, said);
	}
	
	/**
	 * 根据下载路径取本地文件，若无就去下载
	 * @param path
	 * @return
	 */
	public static String getUrlFile(String path){
		return getUrlFile(getFilePath(path), getFileName(path));
	}
	
	/**
	 * 取本地文件，若无就去下载
	 * @param fileUrl
	 * @param fileName
	 * @return
	 */
	public static String getUrlFile(String fileUrl, String fileName) {
		String filePath = Constant.TRENDS_FILE_PATH+fileName;
		File fileDir = new File(Constant.TRENDS_FILE_PATH);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		File file = new File(filePath);
		// An existing cached file is returned with no network access.
		if (!file.exists()) {
			InputStream ins = null;
			FileOutputStream ous = null;
			try {
				URL url = new URL(fileUrl+File.separator+fileName);
				URLConnection conn = url.openConnection();
				conn.connect();
				ins = conn.getInputStream();
				ous = new FileOutputStream(filePath);
				byte[] buf = new byte[1024];
				for (;;) {
					int length = ins.read(buf);
					// read returns -1 at end of stream, which ends the copy.
					if (length <= 0) {
						break;
					}
					ous.write(buf, 0, length);
				}
				ous.flush();
				ous.close();
				ins.close();
			} catch (Exception e) {
				// On any failure the partial file is deleted and the bare file name, not a cache
				// path, is returned.
				file.delete();
				filePath = fileName;
			} finally {
				if (ous != null) {
					try {
						ous.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (ins != null) {
					try {
						ins.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return filePath;
	}
	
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
				// The bitmap is recompressed as JPEG at quality 60 into TRENDS_FILE_PATH under its
				// own name; the local strong reference keeps the soft reference from being cleared
				// between put and get.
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

		// The returned File always points into TRENDS_FILE_PATH; if decoding failed or ran out of
		// memory it may not exist, and length() then gives 0.
		File newFile = new File(Constant.TRENDS_FILE_PATH+tempfile.getName());
		Log.e("解压后文件大小",""+newFile.length());
		return newFile;
	}


	/**
	 * 根据文件大小计算采样率
	 * @param filelength
	 * @return
	 */
	public static BitmapFactory.Options getOptions(long filelength) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Integer division runs before conversion, so 1,500,000 bytes gives 1464.0 KB, 1.43 MB
		// after rounding and a sample size of 2; 3,500,000 bytes gives 3.34 MB and 3.
		double kiloByte = filelength/1024; 
		if(kiloByte < 1){ 
			// BitmapFactory treats a sample size of 1 or less as 1, so files under 1 MB decode at
			// full size.
			options.inSampleSize = 0;
		} 
		double megaByte = kiloByte/1024;
		if (megaByte < 1) {
			String str= new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
			double reslultInt = Double.parseDouble(str);
			Log.e("原始文件大小",reslultInt+"KB");
			options.inSampleSize = 0;
			Log.e("KB","KB："+options.inSampleSize);
			
		} else {
			String str= new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
			double reslultInt = Double.parseDouble(str);
			Log.e("原始文件大小",reslultInt+"MB");
			// Every rounded size of 2 MB or more ends at 3.
			if (reslultInt >= 1 && reslultInt < 2) {
				options.inSampleSize = 2;
			} else if (reslultInt >= 2 && reslultInt < 3) {
				options.inSampleSize = 3;
			} else if (reslultInt >= 3 && reslultInt < 4) {
				options.inSampleSize = 3;
			} else {
				options.inSampleSize = 3;
			}
			Log.e("MB","MB"+options.inSampleSize);
		}
		
		return options;
	}
	
	/**
	 * 产生缓存文件
	 * @param fPath 缓存路径
	 * @param cardId 图片名称和id
	 * @param mBitmap
	 */
	public static void saveBitmapToCache(String fPath, String cardId, Bitmap mBitmap,int cxt) {
		if (null != mBitmap) {
            File f = new File(fPath);
            if (!f.exists()) {
               f.mkdirs();
            }
            f = new File(fPath, cardId);
            FileOutputStream fOut = null;
            try {
                f.createNewFile();
                fOut = new FileOutputStream(f);
                // cxt is the JPEG quality for Bitmap.compress, 0 to 100; an existing file is
                // overwritten.
                mBitmap.compress(Bitmap.CompressFormat.JPEG, cxt, fOut);
                fOut.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (null != fOut) {
                    try {
                        fOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
      	}  
	}
	
	public static Bitmap getSDCardBimtap(String localPath){
		Bitmap bitmap = null;
		File tempfile = new File(localPath);
		BitmapFactory.Options options = getOptions(tempfile.length());
		// decodeFile returns null when the file is missing or can't be decoded.
		bitmap = BitmapFactory.decodeFile(localPath, options);
		return bitmap;
	}
	
	/**
	 * 读取文件
	 * @param file
	 * @return
	 * @throws IOException
	 */
	public static String readTextFile(File file) throws IOException {
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			return readTextInputStream(is);
		} finally {
			if (is != null)
				is.close();
		}
	}
	/**
	 * 写入文件
	 * @param file
	 * @param str
	 * @throws IOException
	 */
	public static void writeTextFile(File file, String str)
			throws IOException {
		DataOutputStream out = null;
		try {			
			out = new DataOutputStream(new FileOutputStream(file));
			// getBytes uses the platform default charset, and the stream truncates the file first.
			out.write(str.getBytes());
		} finally {
			if (out != null)
				out.close();
		}
	}
	
	/**
	 * 读取文本
	 * @param is
	 * @return 读取的文本
	 * @throws IOException
	 */
	public static String readTextInputStream(InputStream is)
			throws IOException {
		StringBuffer strbuffer = new StringBuffer();
		String line;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(is));
			while ((line = reader.readLine()) != null) {
				// Every line ends with "\r\n" whatever the source used, including a last line that
				// had no newline; decoding uses the default charset.
				strbuffer.append(line).append("\r\n");
			}
		} finally {
			if (reader != null)
				reader.close();
		}
		return strbuffer.toString();
	}
	
	public static String getChannelIdFromAssets(Context context){
		String result = "";
		InputStream is = null;
		try {
			is = context.getAssets().open("bpfile");
			Properties properties = new Properties();
			properties.load(is);
			// Gives "" if the asset can't be opened or parsed, but null if it loads without an
			// "id" key.
			result = properties.getProperty("id");
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (is != null) {			
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
}
