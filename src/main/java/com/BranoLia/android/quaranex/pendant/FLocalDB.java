/*
 * Persists objects with Java serialization through a lazily created singleton. save queues the
 * write on IWUThreadPool through a ThingsRunnable, while get reads synchronously on the calling
 * thread. Because writes are queued, a get right after save can see the old file contents or none.
 */
package com.BranoLia.android.quaranex.pendant;

import com.BranoLia.android.quaranex.util.IWUThreadPool;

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
	
	/**
	 * Serializes the object to the file on the thread pool.
	 */
	public void save(File localFile, Object object) {
		ThingsRunnable runnable = new ThingsRunnable(localFile, object);
		IWUThreadPool.add(runnable);
	}
	
	/**
	 * Returns the deserialized object, or null if the file is empty or unreadable.
	 */
	public Object get(File localFile) {
		Object object = null;
		try {
			FileInputStream fis = new FileInputStream(localFile);
			// A zero-length file returns null without building an ObjectInputStream, whose
			// constructor throws when the stream header is missing.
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
		}
		return object;
	}
	
	private void saveObj(File localFile, Object object) {
		try {
			// Opening the output stream truncates the file first, so a failed write can leave it
			// empty or partial; errors are only printed.
			FileOutputStream fos = new FileOutputStream(localFile);
			try {
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				oos.writeObject(object);
				oos.flush();
				oos.close();
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * This is an inner class so that run can call saveObj on the enclosing instance.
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
