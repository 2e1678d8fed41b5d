/*
 * Keeps a static reference to the running Application and sets up the global image loader with its
 * default configuration. It also stores and loads Java-serialized objects as files in the app's
 * private files directory, using the key as the file name.
 */
package com.cyvovik.apps.qplg;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 应用入口：初始化图片加载器，并把对象以 Java 序列化的方式存到应用私有目录。
 */
public class MainApplication extends Application {
	private static MainApplication instance;

	public static MainApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first, so that getInstance returns this object for the rest of the process.
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * 保存对象，key 为文件名
	 */
	public boolean saveObject(Object obj, String key) {
		ObjectOutputStream out = null;
		try {
			// MODE_PRIVATE overwrites any existing file with the same key. Any failure, including
			// an object that cannot be serialized, returns false.
			out = new ObjectOutputStream(openFileOutput(key, MODE_PRIVATE));
			out.writeObject(obj);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 读取保存的对象，没有时返回 null
	 */
	public Object readObject(String key) {
		// Checking that the file exists first returns null quietly, so no missing-file exception
		// is logged.
		if (!new File(getFilesDir(), key).exists())
			return null;
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(openFileInput(key));
			return in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (Exception e) {
			}
		}
	}
}
