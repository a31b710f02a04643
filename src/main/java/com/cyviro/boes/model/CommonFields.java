/*
 * LoginActivity reads only this field from the sign-in answer, through Gson.
 */
package com.cyviro.boes.model;

/**
 * The field that every call to the server shares.
 */
public class CommonFields {
	private String accessToken;

	public String getAccessToken() {
		return accessToken;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
