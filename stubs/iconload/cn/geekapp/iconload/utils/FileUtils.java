// Stand-in for geekapp iconload's FileUtils: image file names, bitmap sizes and
// copying a stream to a file under external storage.
package cn.geekapp.iconload.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import android.graphics.Bitmap;
import android.os.Environment;

public class FileUtils {

	public static String getFileName() {
		return "IMG_" + UUID.randomUUID().toString() + ".png";
	}

	public static int getBitmapSize(Bitmap bitmap) {
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	public static void copyFile(InputStream in, String relPath) {
		File file = new File(Environment.getExternalStorageDirectory(), relPath);
		file.getParentFile().mkdirs();
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
