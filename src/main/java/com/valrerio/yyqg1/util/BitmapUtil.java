/*
 * Three independent static bitmap helpers: drawing a QR code with ZXing, naming a new JPEG file in
 * the app cache folder, and writing a bitmap to a path as JPEG. createFilePath only builds a path;
 * saveImage creates or overwrites the file there.
 */
package com.valrerio.yyqg1.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valrerio.yyqg1.application.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * ClassName: BitmapUtil 
 * @Description: 图片帮助类
 */
public class BitmapUtil {

	/** 生成二维码: a square black-on-white QR code of text, size pixels wide */
	public static Bitmap createQRCode(String text, int size) throws WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
		// Width and height come from the matrix rather than size, because ZXing returns a larger
		// matrix when size is too small to hold the code.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Row-major fill: in a 200-wide code, module (3, 2) lands at index 2*200+3 = 403,
				// matching the stride width passed to setPixels.
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/** 新图片路径: a new file name in the app's cache folder */
	public static String createFilePath() {
		// Only builds the name from the current milliseconds and creates no file; two calls in the
		// same millisecond return the same path.
		return new File(App.getContext().getCacheDir(), "img_" + System.currentTimeMillis() + ".jpg")
				.getAbsolutePath();
	}

	/** 保存图片为JPEG, true when written */
	public static boolean saveImage(Context context, Bitmap bitmap, String path) {
		if (bitmap == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			LogUtil.d("e=" + e.toString());
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					LogUtil.d("e=" + e.toString());
				}
			}
		}
	}
}
