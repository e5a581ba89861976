package com.dralatix.utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers.
 */
public class IOUtility {

	public interface IOUtilityWriteStreamCallback {
		void onFileWrite(int bytesWritten);
		void onFileWriteCompleted();
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}

	/**
	 * Copies the stream into the file at path, telling the callback the bytes written so far
	 * after each block and once more when done.
	 */
	public static void writeStreamTo(InputStream in, String path, IOUtilityWriteStreamCallback callback) throws IOException {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int total = 0;
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
				total += read;
				callback.onFileWrite(total);
			}
		} finally {
			out.close();
		}
		callback.onFileWriteCompleted();
	}
}
