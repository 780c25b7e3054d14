/*
 * Stores and reads one serialized object per file through Java serialization, using a single
 * lazily created shared instance. save queues the write on ThreadPool and returns at once, while
 * get reads on the calling thread. Both the read and the write method are synchronized on the
 * instance, so one file operation never interleaves with another.
 */
package com.rentenia.pendent;

import com.utils.lib.ss.common.ThreadPool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FLocalDB {
	
	private static FLocalDB localDB = null;
	
	private FLocalDB() {}
	
	public static FLocalDB getInstance() {
		if (localDB == null) {
			localDB = new FLocalDB();
		}
		return localDB;
	}
	
	public void save(File localFile, Object object) {
		ThingsRunnable thingsRunnable = new ThingsRunnable(localFile, object);
		// Because the write is only queued, a get issued right after save can still see the
		// previous contents.
		ThreadPool.add(thingsRunnable);
	}
	
	public synchronized Object get(File localFile) {
		Object object = null;
		try {
			FileInputStream fis = new FileInputStream(localFile);
			// An empty file yields null without attempting to deserialize. A missing file, a bad
			// stream or an unknown class also end in null through the catch.
			if (fis.available() == 0) {
				fis.close();
			} else {
				try {
					ObjectInputStream ois = new ObjectInputStream(fis);
					object = ois.readObject();
					ois.close();
				} finally {
					fis.close();
				}
			}
		} catch (Exception e) {
			object = null;
		}
		return object;
	}
	
	private synchronized void saveObj(File localFile, Object object) {
		try {
			// Opening the stream truncates the file, so a failed write can leave it empty, which
			// get then reports as null.
			FileOutputStream fout = new FileOutputStream(localFile);
			try {
				ObjectOutputStream oout = new ObjectOutputStream(fout);
				oout.writeObject(object);
				oout.flush();
				oout.close();
			} finally {
				fout.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 保存数据线程
	 */
	class ThingsRunnable implements Runnable {
		
		public File localFile = null;
		public Object object = null;
		
		public ThingsRunnable(File localFile, Object object) {
			this.localFile = localFile;
			this.object = object;
		}
		
		@Override
		public void run() {
			saveObj(localFile, object);
		}
	}
	
}
