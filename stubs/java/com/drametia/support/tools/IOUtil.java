// Stand-in for the host program's stream helpers.
package com.drametia.support.tools;

import java.io.Closeable;
import java.io.IOException;

public class IOUtil {

	public static void close(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException e) {
			// 关闭失败不影响调用方
		}
	}
}
