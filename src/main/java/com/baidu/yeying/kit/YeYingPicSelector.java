/*
 * Shows a picture-choice panel whose buttons launch either the gallery picker or the camera
 * through the holder activity, then turns the chosen image into a Base64 JPEG string. build() must
 * run first to wire up the panel's buttons, and the holder's activity result is later passed to
 * getBase64Pic. picturePath is the state shared by the two paths: camera() sets it through
 * createImageFile before the capture starts, and a gallery result overwrites it with the path read
 * from the media store.
 */
package com.baidu.yeying.kit;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

public class YeYingPicSelector {

	private Activity holder;
	public YeYingPicSelector(RelativeLayout picSelector, Activity holder) {
		this.picSelector = picSelector;
		this.holder = holder;
	}
	
	
	/**
	 * Takes the request code from the holder's activity result. For a gallery request the path
	 * comes from the returned Uri; for any other code, the path stored by the last camera() call
	 * is reused. A blank path, or any failure while reading, decoding or encoding, yields an empty
	 * string instead of an exception.
	 */
	public String getBase64Pic(int requestCode, Intent data) {
		try {
			if (requestCode == PHOTO_REQUEST_GALLERY && data != null) {
				picturePath = getGalleryPicturePath(data);
			}

			if (picturePath == null || picturePath.trim().equals("")) {
				return "";
			}

			// The image is fitted within 720 by 1024 before encoding at JPEG quality 100, and
			// Base64.DEFAULT output contains line breaks.
			Bitmap compressed = convertToBitmap(picturePath, 720, 1024);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			compressed.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
			return Base64.encodeToString(
					outputStream.toByteArray(), Base64.DEFAULT);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Reads the picked image's file path from the MediaStore DATA column of the first cursor row,
	 * and the cursor is closed even when reading fails.
	 */
	private String getGalleryPicturePath(Intent data) {
		Uri originalUri = data.getData();
		String[] proj = { MediaStore.Images.Media.DATA };

		Cursor cursor = holder.getContentResolver().query(originalUri, proj, null,
				null, null);
		try {
			cursor.moveToFirst();
			return cursor.getString(cursor
					.getColumnIndex(proj[0]));
		} finally {
			cursor.close();
		}
	}

	/**
	 * A first pass reads only the bounds, a second decodes with an integer sample size, and a
	 * final scale fits the result into the box. For example, a 3000 by 4000 image in a 720 by 1024
	 * box gives w = 4 and h = 3, so inSampleSize 4 decodes about 750 by 1000, and scale min(1,
	 * 0.96, 1.024) = 0.96 yields 720 by 960.
	 */
	private Bitmap convertToBitmap(String path, int widethDpi,
			int heightDpi) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		BitmapFactory.decodeFile(path, options);

		int w = 0;
		int h = 0;
		int width = options.outWidth;
		int height = options.outHeight;
		// If neither side exceeds the box, both ratios stay 0; BitmapFactory treats an
		// inSampleSize of 0 like 1, so the file is decoded at full size.
		if (width > widethDpi || height > heightDpi) {
			w = (int) (((float) width) / widethDpi);
			h = (int) (((float) height) / heightDpi);
		}

		options.inJustDecodeBounds = false;
		options.inSampleSize = Math.max(w, h);
		Bitmap resized = new WeakReference<Bitmap>(BitmapFactory.decodeFile(path,
				options)).get();
		// 等比缩到框内，小图不放大
		float scale = Math.min(1f, Math.min((float) widethDpi / resized.getWidth(), (float) heightDpi / resized.getHeight()));
		resized = Bitmap.createScaledBitmap(resized, Math.round(resized.getWidth() * scale), Math.round(resized.getHeight() * scale), true);

		return resized;
	}
	
	
	private RelativeLayout picSelector;
	private String picturePath;
	/**
	 * Clicking the panel background hides the panel. Each button is found by resource name in the
	 * holder's package, so the layout must declare album_button, cammera_button and cancel_button.
	 * Picking or capturing also hides the panel right after the request starts.
	 */
	public void build() {
		picSelector.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelSelect();
			}
		});
		Button galleryButton = (Button) picSelector.findViewById(holder.getResources().getIdentifier("album_button", "id", holder.getPackageName()));
		galleryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gallery();
				cancelSelect();
			}
		});
		Button cammeraButton = (Button) picSelector.findViewById(holder.getResources().getIdentifier("cammera_button", "id", holder.getPackageName()));
		cammeraButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				camera();
				cancelSelect();
			}
		});
		Button cancelButton = (Button) picSelector.findViewById(holder.getResources().getIdentifier("cancel_button", "id", holder.getPackageName()));
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelSelect();
			}
		});
		
	}
	
	private void gallery() {
		// The PHOTO_REQUEST_GALLERY request code lets getBase64Pic tell this result apart and read
		// the path from the returned data.
		Intent getAlbum = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        getAlbum.setType("image/*");
        try {
        	holder.startActivityForResult(getAlbum, PHOTO_REQUEST_GALLERY);
		} catch (Exception e) {
			Log.e("gallery error", e.getMessage());
		}
        
	}
	
	private void cancelSelect() {
		if (picSelector != null) {
			picSelector.setVisibility(View.GONE);
		}
	}
	
	private static final int PHOTO_REQUEST_CAMERA = 2;
	private static final int PHOTO_REQUEST_GALLERY = 1;
	private void camera() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			// The capture only starts when some app can handle the intent; otherwise nothing is
			// launched and the panel is simply hidden.
			if (takePictureIntent.resolveActivity(holder.getPackageManager()) != null) {
				File photoFile = createImageFile();
				if (photoFile != null) {
					// The authority must match a FileProvider declared for the app's package.
					// EXTRA_OUTPUT makes the camera write the full image to that file, which
					// getBase64Pic later reads through picturePath.
					Uri photoUri = FileProvider.getUriForFile(holder, holder.getPackageName() + ".opener.provider", photoFile);
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
					takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					holder.startActivityForResult(takePictureIntent,
							PHOTO_REQUEST_CAMERA);
				}
			}
		} catch (Exception e) {
			Log.e("camera error", e.getMessage());
		}
	}
	
	/**
	 * Builds a name stamped to the second in the public Pictures directory and records its path in
	 * picturePath. The File object is only described here, not created on disk, so the camera app
	 * writes it. Returns null when the directory is missing and cannot be made.
	 */
	private File createImageFile() {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = "BDYY_" + timeStamp + ".jpg";

		File storageDir = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if (!storageDir.exists() && !storageDir.mkdir()) {
			return null;
		}

		File image = null;
		try {
			picturePath = storageDir.getPath() + File.separator + imageFileName;
			image = new File(picturePath);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return image;
	}
}
