// Stand-in for geekapp iconload's IOFormat: turns a drawable into a PNG byte stream.
package cn.geekapp.iconload.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class IOFormat {

	private static final IOFormat INSTANCE = new IOFormat();

	public static IOFormat getInstance() {
		return INSTANCE;
	}

	public InputStream drawable2InputStream(Drawable drawable) {
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return new ByteArrayInputStream(out.toByteArray());
	}
}
