/*
 * Gson fills listBOESRecords from the JSON key of the same name; it stays null when the key is
 * absent.
 */
package com.cyviro.boes.model;

import java.util.List;

/**
 * One page of the bad-order list as the server sends it.
 */
public class BoescSearchResult {
	private List<BoescTransSetBean> listBOESRecords;

	public List<BoescTransSetBean> getListBOESRecords() {
		return listBOESRecords;
	}
}
