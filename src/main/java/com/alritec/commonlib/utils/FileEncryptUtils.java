/*
 * Scrambles downloaded media files by XORing their bytes in place and dropping their extension,
 * and restores them on demand. A URL is mapped to a file under the download folder using its last
 * two path segments. encryptOption XORs the file and renames it without its extension: every byte
 * for .mp3, only the head for the other types. decryptOption renames the file back with the
 * extension for the given type and applies the same XOR, which undoes itself. The last decrypted
 * path is kept in a static field so clearDecryptionFile can re-encrypt it, and a static
 * PopupWindow covers the screen during MP3 decryption.
 */
package com.alritec.commonlib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alritec.commonlib.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class FileEncryptUtils {
	private static final String SUFFIX = ".encry";
	/**
	 * Indexed by the *_FILE constants; judgeType compares against these case-insensitively and
	 * decryptOption appends the entry for its type argument.
	 */
	private static final String[] TYPE_ARRAY = { ".mp4", ".mp3", ".pdf", ".epub" };
	public static final int MP4_FILE = 0;
	public static final int MP3_FILE = 1;
	public static final int PDF_FILE = 2;
	public static final int EPUB_FILE = 3;
	private static final String PWD_DES_KEY = "12312123";
	/**
	 * Number of leading bytes xorOption changes; shorter files are changed over their whole
	 * length.
	 */
	private static final int REVERSE_LENGTH = 56;
	/**
	 * Shared by showMask and clearMask so that at most one loading popup is referenced at a time.
	 */
	private static PopupWindow loading = null;
	/**
	 * Path last returned by a successful decryptOption, re-encrypted by clearDecryptionFile; empty
	 * until then.
	 */
	private static String lastDecryFile = "";

	// XORs only the head of the file in place; applying it twice restores the original
	private static void xorOption(String originFilePath) throws IOException {
		RandomAccessFile raf = new RandomAccessFile(originFilePath, "rw");
		try {
			long file_size = raf.length();
			// For a 20-byte file this is 20; for a 1000-byte file only bytes 0 to 55 are touched.
			int last_index = file_size < REVERSE_LENGTH ? (int) file_size : REVERSE_LENGTH;
			FileChannel fc = raf.getChannel();
			MappedByteBuffer mbb = fc.map(FileChannel.MapMode.READ_WRITE, 0, last_index);
			for (int i = 0; i < last_index; i++) {
				byte origin = mbb.get(i);
				int key = i;
				// Bytes within the key's length use the key character at the same index; the rest
				// use their own index, so byte 40 is XORed with 40.
				if (i <= PWD_DES_KEY.length() - 1) {
					key = PWD_DES_KEY.charAt(i);
				} else {
					key = i;
				}
				mbb.put(i, (byte) (origin ^ key));
			}
			// Writes the mapped changes back to the file before the channel is closed.
			mbb.force();
			mbb.clear();
			fc.close();
		} finally {
			raf.close();
		}
	}

	// XORs the whole file in place
	private static void xorAllOption(String originFilePath) throws IOException {
		RandomAccessFile raf = new RandomAccessFile(originFilePath, "rw");
		try {
			long file_size = raf.length();
			FileChannel fc = raf.getChannel();
			MappedByteBuffer mbb = fc.map(FileChannel.MapMode.READ_WRITE, 0, file_size);
			for (int i = 0; i < file_size; i++) {
				byte origin = mbb.get(i);
				int key = i;
				// The cast to byte keeps only the low 8 bits of the key, so byte 300 is XORed with
				// 44.
				if (i <= PWD_DES_KEY.length() - 1) {
					key = PWD_DES_KEY.charAt(i);
				} else {
					key = i;
				}
				mbb.put(i, (byte) (origin ^ key));
			}
			mbb.force();
			mbb.clear();
			fc.close();
		} finally {
			raf.close();
		}
	}

	/**
	 * Copies everything after the first key-length bytes into path+"temp", then deletes the
	 * original and renames the copy into its place, reversing encryptByAddHeader; I/O errors are
	 * only printed.
	 */
	private static void decryptByDecHeader(String originFilePath) {
		try {
			String newFileName = originFilePath + "temp";
			RandomAccessFile read_raf = new RandomAccessFile(originFilePath, "r");
			FileChannel read_fc = read_raf.getChannel();
			MappedByteBuffer read_mbb = read_fc.map(FileChannel.MapMode.READ_ONLY, PWD_DES_KEY.getBytes().length,
					read_fc.size() - PWD_DES_KEY.getBytes().length);
			RandomAccessFile write_raf = new RandomAccessFile(newFileName, "rw");
			write_raf.setLength(read_fc.size() - PWD_DES_KEY.getBytes().length);
			FileChannel write_fc = write_raf.getChannel();
			MappedByteBuffer write_mbb = write_fc.map(FileChannel.MapMode.READ_WRITE, 0,
					read_fc.size() - PWD_DES_KEY.getBytes().length);
			write_mbb.position(0);
			write_mbb.put(read_mbb);
			write_mbb.force();
			read_mbb.clear();
			write_mbb.clear();

			read_fc.close();
			write_fc.close();
			read_raf.close();
			write_raf.close();

			new File(originFilePath).delete();
			File newFile = new File(originFilePath);
			File finishFile = new File(newFileName);
			finishFile.renameTo(newFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the key bytes followed by the whole original into path+"temp", then deletes the
	 * original and renames the copy to the original name.
	 */
	private static void encryptByAddHeader(String originFilePath) {
		try {
			String newFileName = originFilePath + "temp";
			RandomAccessFile read_raf = new RandomAccessFile(originFilePath, "r");
			FileChannel read_fc = read_raf.getChannel();
			MappedByteBuffer read_mbb = read_fc.map(FileChannel.MapMode.READ_ONLY, 0, read_fc.size());
			RandomAccessFile write_raf = new RandomAccessFile(newFileName, "rw");
			write_raf.setLength(read_fc.size() + PWD_DES_KEY.getBytes().length);
			FileChannel write_fc = write_raf.getChannel();
			MappedByteBuffer write_mbb = write_fc.map(FileChannel.MapMode.READ_WRITE, 0,
					read_fc.size() + PWD_DES_KEY.getBytes().length);
			write_mbb.position(0);
			write_mbb.put(PWD_DES_KEY.getBytes());
			write_mbb.put(read_mbb);
			write_mbb.force();
			read_mbb.clear();
			write_mbb.clear();

			read_fc.close();
			write_fc.close();
			read_raf.close();
			write_raf.close();

			new File(originFilePath).delete();
			File newFile = new File(originFilePath);
			File finishFile = new File(newFileName);
			finishFile.renameTo(newFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Works at the end of the file: with addHeader true it appends the key bytes, otherwise it
	 * cuts that many bytes off the end without checking what they are.
	 */
	private static void codeOption(String filePath, boolean addHeader) {
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(filePath, "rw");
			byte[] bytes = PWD_DES_KEY.getBytes();
			if (addHeader) {
				long oriLength = raf.length();
				raf.setLength(raf.length() + bytes.length);
				raf.seek(oriLength);
				raf.write(bytes, 0, bytes.length);
			} else {
				raf.setLength(raf.length() - bytes.length);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (raf != null)
					raf.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Drops the last extension, e.g. .../lesson.mp4 becomes .../lesson; the new path is returned
	 * whether or not the rename succeeded.
	 */
	private static String renameEncryptFile(String oldUrl) {
		String newUrl = getFilePathName(oldUrl);
		File newFile = new File(newUrl);
		File oldFile = new File(oldUrl);
		oldFile.renameTo(newFile);
		return newUrl;
	}

	/**
	 * Puts an extension back, e.g. .../lesson plus .mp4.
	 */
	private static String renameDecryptFile(String oldUrl, String type) {
		String newUrl = getFilePathName(oldUrl) + type;
		File newFile = new File(newUrl);
		File oldFile = new File(oldUrl);
		oldFile.renameTo(newFile);
		return newUrl;
	}

	public static void encryptOption(Context c, String url) {
		LogUtils.d("加密文件" + url);
		// Only the last two segments of url are kept, so an absolute local path and a remote URL
		// with the same folder and name resolve to the same file.
		String filePath = getSDFilePath(c, url);
		// -1 means an extension that is not one of the four types; such files are left as they
		// are.
		if (judgeType(filePath) == -1) {
			return;
		}
		// An extension-less file of that name already exists, so this one is skipped and the
		// rename below cannot collide with it.
		if (new File(getFilePathName(filePath)).exists()) {
			return;
		}
		if (!new File(filePath).exists()) {
			return;
		}
		if (judgeType(filePath) == -2) {
			return;
		}
		try {
			// Must match decryptOption: MP3 files are XORed whole, other types only in their head.
			if (judgeType(filePath) == MP3_FILE) {
				xorAllOption(filePath);
			} else {
				xorOption(filePath);
			}
			// Runs only after the XOR succeeded; an exception leaves the file with its extension.
			renameEncryptFile(filePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String decryptOption(Context c, String url, int type) {
		String filePath = getSDFilePath(c, url);
		// A file that still has its extension is returned as is.
		if (new File(filePath).exists()) {
			return filePath;
		}
		String oldFilePath = getFilePathName(filePath);
		// Neither form exists, and the extension-less path is returned anyway.
		if (!new File(oldFilePath).exists()) {
			return oldFilePath;
		}
		String newPath = oldFilePath;
		try {
			// type indexes TYPE_ARRAY, so it must be 0 to 3; any other value throws here, and the
			// catch branch returns the encrypted path.
			newPath = renameDecryptFile(oldFilePath, TYPE_ARRAY[type]);
			int judgeType = judgeType(newPath);
			if (judgeType == MP3_FILE) {
				// Whole-file XOR can take long, so a full-screen popup is shown while it runs; the
				// catch branch also calls clearMask so the popup is removed on failure.
				showMask(c);
				xorAllOption(newPath);
				clearMask(c);
			} else {
				xorOption(newPath);
			}
			lastDecryFile = newPath;
			return newPath;
		} catch (Exception e) {
			e.printStackTrace();
			clearMask(c);
			// 没有解密成功：放回加密文件，不把它当作可以打开的文件
			new File(newPath).renameTo(new File(oldFilePath));
			newPath = oldFilePath;
		} finally {
			// Returning from finally makes newPath the result in every case, including after the
			// catch.
			return newPath;
		}
	}

	public static int judgeType(String url) {
		int type = -1;
		// The suffix is taken from the last dot and includes the dot.
		String fileSuffix = url.substring(url.lastIndexOf("."), url.length());
		if (TYPE_ARRAY[MP4_FILE].equalsIgnoreCase(fileSuffix)) {
			type = MP4_FILE;
		} else if (TYPE_ARRAY[MP3_FILE].equalsIgnoreCase(fileSuffix)) {
			type = MP3_FILE;
		} else if (TYPE_ARRAY[PDF_FILE].equalsIgnoreCase(fileSuffix)) {
			type = PDF_FILE;
		} else if (TYPE_ARRAY[EPUB_FILE].equalsIgnoreCase(fileSuffix)) {
			type = EPUB_FILE;
		} else {
			// Unknown suffixes give -1, e.g. ".txt"; suffixes longer than 10 characters give -2.
			if (fileSuffix.length() > 10 || fileSuffix.length() == 0) {
				type = -2;
			}
		}
		return type;
	}

	public static boolean isExistEncryptFile(Context c, String url) {
		if (judgeType(url) == -1) {
			return false;
		}
		String decryFilePath = getSDFilePath(c, url);
		String encryFilePath = getFilePathName(decryFilePath);
		if (new File(encryFilePath).exists()) {
			// Decrypts as a side effect, so after a true result the file is back under its
			// extension.
			decryptOption(c, decryFilePath, judgeType(decryFilePath));
			return true;
		}
		return false;
	}

	public static String handlerUrl(Context c, String url) {
		// Remote URLs pass through unchanged; anything else is resolved locally and decrypted if
		// needed.
		if (url.trim().startsWith("http")) {
			return url;
		}
		return decryptOption(c, url, judgeType(url));
	}

	public static String getFilePathName(String url) {
		// A path with type -2 is returned unchanged instead of being cut at its last dot.
		if (judgeType(url) == -2) {
			return url;
		}
		return url.substring(0, url.lastIndexOf("."));
	}

	private static String getSDFilePath(Context c, String url) {
		String path = PhoneUtils.getDownloadPath(c);
		String fileName = getUrlName(url);
		return path + File.separator + fileName;
	}

	public static String getUrlName(String str) {
		try {
			String[] split = str.split("/");
			return split[split.length - 2] + File.separator + split[split.length - 1];
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Does the same walk as encryptThreadSync on a new thread and returns at once.
	 */
	public static void encryptThread(final Context c) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = new File(PhoneUtils.getDownloadPath(c));
				if (!file.exists()) {
					return;
				}
				File[] listFiles = file.listFiles();
				// Visits only the direct subdirectories and their direct files; each absolute path
				// reduces, through getSDFilePath, back to the same folder and name.
				for (File dir : listFiles) {
					if (dir.isDirectory()) {
						File[] files = dir.listFiles();
						for (int i = 0; i < files.length; i++) {
							encryptOption(c, files[i].getAbsolutePath());
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Runs cb at most once: the flag is committed before the callback, so it stays set even when
	 * the download folder is missing or the callback throws.
	 */
	public static void uploadDownloadInfo(Context c, UploadCallback cb) {
		try {
			SharedPreferences sp = c.getSharedPreferences(Constants.SP_NAME, Context.MODE_PRIVATE);
			boolean uploadStatus = sp.getBoolean(Constants.SP_DOWNLOA_UPLOAD, false);
			if (uploadStatus) {
				return;
			}
			File file = new File(PhoneUtils.getDownloadPath(c));
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean(Constants.SP_DOWNLOA_UPLOAD, true);
			edit.commit();
			if (!uploadStatus && file.exists()) {
				cb.uploadCb();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface UploadCallback {
		void uploadCb();
	}

	public static void encryptThreadSync(Context c) {
		File file = new File(PhoneUtils.getDownloadPath(c));
		if (!file.exists()) {
			return;
		}
		File[] listFiles = file.listFiles();
		for (File dir : listFiles) {
			if (dir.isDirectory()) {
				File[] files = dir.listFiles();
				for (int i = 0; i < files.length; i++) {
					encryptOption(c, files[i].getAbsolutePath());
				}
			}
		}
	}

	/**
	 * Re-encrypts the file from the last decryptOption; lastDecryFile is not cleared, and
	 * encryptOption returns early once that file is gone.
	 */
	public static void clearDecryptionFile(Context c) {
		if (!TextUtils.isEmpty(lastDecryFile)) {
			encryptOption(c, lastDecryFile);
		}
	}

	/**
	 * Does nothing for a non-Activity context; otherwise replaces any showing popup with a new
	 * full-screen one on the UI thread.
	 */
	public static void showMask(final Context context) {
		if (context instanceof Activity) {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (loading != null) {
						loading.dismiss();
					}
					loading = null;
					loading = new PopupWindow(LayoutInflater.from(context).inflate(R.layout.mp3_trans_loading_layout, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					loading.setOutsideTouchable(true);
					loading.setTouchable(true);
					loading.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
				}
			});
		}
	}

	/**
	 * Posted to the UI thread like showMask, so a clear posted after a show runs after it.
	 */
	public static void clearMask(final Context context) {
		if (context instanceof Activity) {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (loading != null) {
						loading.dismiss();
					}
					loading = null;
				}
			});
		}
	}
}
