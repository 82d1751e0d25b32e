package com.engine.tool;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files on external storage. A relative path is taken under the storage root, an absolute one as
 * it is.
 */
public class FileTools {

	private static File getSdFile(String path) {
		File file = new File(path);
		if (file.isAbsolute()) {
			return file;
		}
		return new File(Environment.getExternalStorageDirectory(), path);
	}

	public static boolean isFileExist(String fileName) {
		return getSdFile(fileName).exists();
	}

	public static boolean isFileExistByFullPath(String fullPath) {
		return new File(fullPath).exists();
	}

	/**
	 * 把输入流写到存储根目录下的path/fileName，返回写好的文件，失败返回null
	 */
	public static File write2SDFromInput(String path, String fileName, InputStream input) {
		File file = null;
		OutputStream output = null;
		boolean written = false;
		try {
			File dir = getSdFile(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			file = new File(dir, fileName);
			output = new FileOutputStream(file);
			byte[] buffer = new byte[4 * 1024];
			int len;
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
			output.flush();
			written = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// A partly written file must not stay behind as if it were complete.
			if (!written && file != null) {
				file.delete();
			}
		}
		return written ? file : null;
	}

	public static boolean delSDcardFile(String fileName) {
		return getSdFile(fileName).delete();
	}

	public static boolean delFileByFullPath(String fullPath) {
		return new File(fullPath).delete();
	}
}
