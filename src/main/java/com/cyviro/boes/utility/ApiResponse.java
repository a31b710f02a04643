/*
 * Set once in the constructor and never changed. Code 0 marks a call that got no status, and
 * message then holds the exception text.
 */
package com.cyviro.boes.utility;

/**
 * The status code of a call to the server and the body it answered with.
 */
public class ApiResponse {
	private int code;
	private String message;

	public ApiResponse(int code, String message) {
		this.code = code;
		this.message = message;
	}
	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	@Override
	public String toString() {
		return "ApiResponse{" + "code=" + code + ", message='" + message + '\'' + '}';
	}
}
