/*
 * Tabs and newlines count too, and runs are not merged: two spaces give %20%20.
 */
package com.cyviro.boes.utility;

public class Utility {
	/** Every white-space character becomes %20, so that the text can stand in a URL's query. */
	public static String replaceWhiteSpaces(String text) {
		return text.replaceAll("\\s", "%20");
	}
}
