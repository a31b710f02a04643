/*
 * Collects the criteria for a bad order search: an access token, the equipment prefix and number,
 * a location code, a transaction date range and a status, all kept as strings. It is Serializable
 * and performs no validation. The dates are stored exactly as given and are never parsed, so a
 * from date that falls after the to date is not caught here.
 */
package com.cyviro.boes.model;

import java.io.Serializable;

public class SearchBadOrder implements Serializable{
	private String accessToken;
	private String equipmentPrefix;
	private String equipmentNumber;
    private String ianaSplcCode;
	private String fromTransactionDate;
	private String toTransactionDate;
    private String status;
    
	public String getAccessToken() {
		return accessToken;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	public String getEquipmentPrefix() {
		return equipmentPrefix;
	}
	public void setEquipmentPrefix(String equipmentPrefix) {
		this.equipmentPrefix = equipmentPrefix;
	}
	public String getEquipmentNumber() {
		return equipmentNumber;
	}
	public void setEquipmentNumber(String equipmentNumber) {
		this.equipmentNumber = equipmentNumber;
	}
	public String getIanaSplcCode() {
		return ianaSplcCode;
	}
	public void setIanaSplcCode(String ianaSplcCode) {
		this.ianaSplcCode = ianaSplcCode;
	}
	public String getFromTransactionDate() {
		return fromTransactionDate;
	}
	public void setFromTransactionDate(String fromTransactionDate) {
		this.fromTransactionDate = fromTransactionDate;
	}
	public String getToTransactionDate() {
		return toTransactionDate;
	}
	public void setToTransactionDate(String toTransactionDate) {
		this.toTransactionDate = toTransactionDate;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	/**
	 * Prints asterisks in place of accessToken, so toString never exposes the token, whatever its
	 * value and including null; the other fields print as given.
	 */
	@Override
	public String toString() {
		return "SearchBadOrder{" +
				"accessToken='****'" +
				", equipmentPrefix='" + equipmentPrefix + '\'' +
				", equipmentNumber='" + equipmentNumber + '\'' +
				", ianaSplcCode='" + ianaSplcCode + '\'' +
				", fromTransactionDate='" + fromTransactionDate + '\'' +
				", toTransactionDate='" + toTransactionDate + '\'' +
				", status='" + status + '\'' +
				'}';
	}
	
}
