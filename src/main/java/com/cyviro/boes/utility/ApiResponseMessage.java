/*
 * Gson leaves whichever key a body lacks as null, so callers read message only on a 200 answer and
 * apiReqErrors otherwise.
 */
package com.cyviro.boes.utility;

/**
 * A server answer: its message on success, its errors otherwise.
 */
public class ApiResponseMessage {
	private String message;
	private ApiReqErrors apiReqErrors;

	public String getMessage() {
		return message;
	}
	public ApiReqErrors getApiReqErrors() {
		return apiReqErrors;
	}
}
