/*
 * Gson fills errors from a server error answer; callers read only its first entry.
 */
package com.cyviro.boes.utility;

import java.util.List;

public class ApiReqErrors {
	private List<Errors> errors;

	public List<Errors> getErrors() {
		return errors;
	}
}
