/*
 * One server error; callers read only errorMessage, and only from the first entry.
 */
package com.cyviro.boes.utility;

public class Errors {
	private String errorMessage;

	public String getErrorMessage() {
		return errorMessage;
	}
}
