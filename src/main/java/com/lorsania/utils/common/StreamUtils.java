/*
 * Copies a stream in 1 KB chunks and flushes the output at the end; a read or write error is
 * thrown with the copy partly done.
 */
package com.lorsania.utils.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

	/**
	 * Copies until the end of is. Neither stream is closed.
	 */
	public static void CopyStream(InputStream is, OutputStream os) throws IOException {
		byte[] buffer = new byte[1024];
		int len;
		while ((len = is.read(buffer)) != -1) {
			os.write(buffer, 0, len);
		}
		os.flush();
	}
}
