/*
 * Reads a text file line by line and returns the lines joined with their line breaks dropped and
 * outer whitespace trimmed; "a\nb" becomes "ab". On an I/O error, it returns whatever was read so
 * far, possibly empty.
 */
package com.selnoren.taxi.driver.test.simulation;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class FileUtil {
	public static String readFile(String filePath) {
		StringBuilder buffer = new StringBuilder();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(filePath));
			String temp = null;
			while ((temp = reader.readLine()) != null) {
				buffer.append(temp);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		System.out.println(buffer.toString());
		return buffer.toString().trim();
	}

}
