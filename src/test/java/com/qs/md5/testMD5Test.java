/*
 * Checks getMd5ByFile on a temporary file holding the UTF-8 bytes of "abc", expecting a lowercase
 * 32-digit hex digest. It also checks that a missing file raises FileNotFoundException.
 */
package com.qs.md5;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.junit.Test;

public class testMD5Test {

	@Test
	public void digestOfKnownFile() throws Exception {
		File file = File.createTempFile("md5", ".txt");
		file.deleteOnExit();
		FileOutputStream out = new FileOutputStream(file);
		out.write("abc".getBytes("UTF-8"));
		out.close();
		assertEquals("900150983cd24fb0d6963f7d28e17f72", testMD5.getMd5ByFile(file));
		try {
			testMD5.getMd5ByFile(new File(file.getPath() + ".gone"));
			throw new AssertionError("no FileNotFoundException");
		} catch (FileNotFoundException e) {
			// DataTheme skips such a file
		}
	}
}
