/*
 * Starts the camera, gallery-picker and crop activities with the request codes below, then turns
 * the returned images into bitmaps. Camera and crop both write to one shared temp file under the
 * photo path, so callers match the request code in their result handler and then read that file.
 * Loading decodes the bounds first to pick a sample size, compression round-trips through a second
 * temp file, and the scaling and saving helpers work on bitmaps already in memory.
 */
package com.evvolin.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoUtil extends FileUtil {
	/**
	 * Request codes passed to startActivityForResult, which callers compare in onActivityResult.
	 */
	public static final int PHOTO_PICKED_WITH_DATA = 2;
	public static final int CAMERA_WITH_DATA = 1;
	public static final int PHOTO_CROP_WITH_DATA = 3;
	public static String packName;
	public static String savePath;
	public static final String CROP_TEMP_FILE_NAME = "crop_temp.jpg";
	public static final String COMPRESS_TEMP_FILE_NAME = "compress_temp.jpg";

	/**
	 * Ignores the context and returns the configured image folder; getPhotoPath appends a slash
	 * and passes it to the inherited getSavePath.
	 */
	public static String getPackName(Context context) {
		return AppConfig.IMAGE_PATH;
	}

	public static String getPhotoPath(Context context) {
		return getSavePath(getPackName(context) + "/");
	}

	/**
	 * Camera capture and cropping both use this single file, so each new capture or crop replaces
	 * the previous image.
	 */
	public static File getSaveFile(Context context) {
		String path = getPhotoPath(context);
		File file = new File(path, CROP_TEMP_FILE_NAME);

		return file;
	}

	/**
	 * Default limits are 800 wide by 1280 high.
	 */
	public static Bitmap loadPhoto(Uri uri, Activity context) {
		return loadPhoto(uri, context, 800, 1280);
	}

	public static Bitmap loadPhoto(Uri uri, Fragment context) {
		return loadPhoto(uri, context, 800, 1280);
	}

	public static Bitmap loadPhoto(Uri uri, Activity context, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass only fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(uri.getPath(), options);
		options.inSampleSize = 1;
		// Example: a 1600x2560 image with 800x1280 gives both ratios 2 and an 800x1280 decode; an
		// 800x5120 image gives 4 from its height. Images within both limits give 0, which decodes
		// at full size.
		int heightRatio = options.outHeight / maxHeight;
		int widthRatio = options.outWidth / maxWidth;
		// Android rounds the sample size down to a power of two, so a ratio of 3 decodes at half
		// size.
		options.inSampleSize = Math.max(widthRatio, heightRatio);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath(), options);
		return bitmap;
	}

	/**
	 * Same two-pass decode as the Activity variant.
	 */
	public static Bitmap loadPhoto(Uri uri, Fragment context, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(uri.getPath(), options);
		options.inSampleSize = 1;
		int heightRatio = options.outHeight / maxHeight;
		int widthRatio = options.outWidth / maxWidth;
		options.inSampleSize = Math.max(widthRatio, heightRatio);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath(), options);
		return bitmap;
	}

	public static void takePhotoByCamera(Activity context) {
		try {
			final Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// Removing the old file means the file exists afterwards only if the camera wrote a
			// new one.
			if(getSaveFile(context).exists())
				getSaveFile(context).delete();
			
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(getSaveFile(context)));
			context.startActivityForResult(intent,
					CAMERA_WITH_DATA);
		} catch (android.content.ActivityNotFoundException anfe) {
			anfe.printStackTrace();
		}
	}
	/**
	 * The result goes to the fragment's onActivityResult; any existing temp file is left in place
	 * before capture.
	 */
	public static void takePhotoByCamera(Fragment context) {
		try {
			final Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(getSaveFile(context.getActivity())));
			context.startActivityForResult(intent,
					CAMERA_WITH_DATA);
		} catch (android.content.ActivityNotFoundException anfe) {
			anfe.printStackTrace();
		}
	}

	public static void cropPhoto(Activity context, Uri uri) {
		// The crop activity reads the given image and writes its output to the shared temp file,
		// replying with request code 3.
		final Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(getSaveFile(context)));
		context.startActivityForResult(intent, PHOTO_CROP_WITH_DATA);
	}

	/**
	 * Decodes the source within 800x1280, encodes it as JPEG at the given quality (0–100) in
	 * memory, and writes it to compress_temp.jpg. It then decodes that file again, and any
	 * exception makes it return null.
	 */
	public static Bitmap compressPhoto(Uri uri, int quality, Activity context) {
		File f = new File(getPhotoPath(context), COMPRESS_TEMP_FILE_NAME);
		BufferedOutputStream bos = null;
		try {
			FileOutputStream fos = new FileOutputStream(f);
			bos = new BufferedOutputStream(fos);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			Bitmap bitMap = loadPhoto(uri, context);
			bitMap.compress(CompressFormat.JPEG, quality, baos);
			bos.write(baos.toByteArray());
			bos.flush();
			baos.close();
			return loadPhoto(Uri.fromFile(f), context);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing the buffered stream also closes the underlying file stream.
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * The picked image's Uri arrives in the result Intent's data.
	 */
	public static void choesePhoto(Activity context) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		context.startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
	}
	public static void choesePhoto(Fragment context) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		context.startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
	}

	/**
	 * 按给定的宽高缩放bitmap。
	 * 
	 * @param source      源图片，为null时返回null
	 * @param destWidth   目标宽度
	 * @param destHeigth 目标高度
	 * @return 缩放后的bitmap
	 */
	public static Bitmap lessenBitmap(Bitmap source,
			int destWidth, int destHeigth) {
		if (source == null)
			return null;

		int width = source.getWidth();
		int height = source.getHeight();

		// Each axis scales on its own, so aspect ratio is not kept: 400x200 to 100x100 gives 0.25
		// and 0.5.
		float scaleWidth = ((float) destWidth) / width;
		float scaleHeight = ((float) destHeigth) / height;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		// The filter flag enables smoothing while scaling.
		Bitmap resizedBitmap = Bitmap.createBitmap(source, 0, 0, width, height,
				matrix, true);

		return resizedBitmap;
	}
	
	/**
	 * 保存bitmap图片
	 * */
	public static void saveBitmap(Bitmap bitmp,File savefile) {
		FileOutputStream out;
		try {
			out = new FileOutputStream(savefile);
			// PNG is lossless, so Android ignores the quality value 20.
			bitmp.compress(CompressFormat.PNG, 20, out);
			out.close();
			// The caller's bitmap is freed here and must not be drawn afterwards; on IOException
			// it is left unrecycled.
			bitmp.recycle();
		} catch (IOException e) {
			Log.e("IOException", e.getMessage());
		}
		
	}

}
