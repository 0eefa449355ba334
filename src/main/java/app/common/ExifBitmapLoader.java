package app.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;

import androidx.exifinterface.media.ExifInterface;

public class ExifBitmapLoader {

	private static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int RATIO_MULTIPLIER = 2;
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			// Calculate ratios of height and width to requested height and width
			int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// Choose the smallest ratio as inSampleSize value, this will guarantee
			// a final image with both dimensions larger than or equal to the
			// requested height and width.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
			// This offers some additional logic in case the image has a strange
			// aspect ratio. For example, a panorama may have a much larger
			// width than height. In these cases the total pixels might still
			// end up being too large to fit into memory. So we keep increasing
			// the inSampleSize by one while the total pixels is still larger than the maximum allowed.
			final float totalPixels = width * height;
			final float totalReqPixelsCap = reqWidth * reqHeight * RATIO_MULTIPLIER;
			while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
				inSampleSize++;
			}
		}
		return inSampleSize;
	}

	public static Bitmap loadOrientedBitmap(Context context, Uri uri) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		// Read only the image bounds.
		InputStream imageStream = context.getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(imageStream, null, options);
		imageStream.close();

		// Calculate inSampleSize
		options.inSampleSize = calculateSampleSize(options, 1024, 1024);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		imageStream = context.getContentResolver().openInputStream(uri);
		Bitmap menuThumbnail = BitmapFactory.decodeStream(imageStream, null, options);
		imageStream.close();

		return applyExifOrientation(context, menuThumbnail, uri);
	}

	private static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
		final Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		Bitmap oldBitmap = bitmap;
		Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		oldBitmap.recycle();
		return newBitmap;
	}

	private static Bitmap applyExifOrientation(Context context, Bitmap bitmap, Uri uri) throws IOException {
		InputStream imageStream = context.getContentResolver().openInputStream(uri);
		ExifInterface exif;
		if (Build.VERSION.SDK_INT > 23){
			exif = new ExifInterface(imageStream);
		}else{
			exif = new ExifInterface(imageStream);
		}
		int orientation = exif.getAttributeInt("Orientation", 1);
		imageStream.close();
		// EXIF orientation values: 6 = rotate 90, 3 = rotate 180, 8 = rotate 270, 1 = normal
		switch (orientation) {
			case 6:
				return rotateBitmap(bitmap, 90);
			case 3:
				return rotateBitmap(bitmap, 180);
			case 8:
				return rotateBitmap(bitmap, 270);
			case 1:
			default:
				return bitmap;
		}
	}
}
