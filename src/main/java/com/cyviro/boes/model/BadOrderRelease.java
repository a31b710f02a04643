/*
 * Holds one equipment release entry as four independent string fields with plain getters and
 * setters; no field is validated or required, so any of them may be null.
 */
package com.cyviro.boes.model;

public class BadOrderRelease
{
	private String equipPrefix;
	private String equipNumber;
	private String boesReqId;
	private String refId;
	
	
	public String getEquipPrefix()
	{
		return equipPrefix;
	}
	public void setEquipPrefix(String equipPrefix)
	{
		this.equipPrefix = equipPrefix;
	}
	public String getEquipNumber()
	{
		return equipNumber;
	}
	public void setEquipNumber(String equipNumber)
	{
		this.equipNumber = equipNumber;
	}
	public String getBoesReqId()
	{
		return boesReqId;
	}
	public void setBoesReqId(String boesReqId)
	{
		this.boesReqId = boesReqId;
	}
	public String getRefId()
	{
		return refId;
	}
	public void setRefId(String refId)
	{
		this.refId = refId;
	}
	/**
	 * Builds the text by concatenation, so a null field appears as the word null inside quotes,
	 * for example equipPrefix='null'.
	 */
	@Override
	public String toString() {
		return "BadOrderRelease{" +
				"equipPrefix='" + equipPrefix + '\'' +
				", equipNumber='" + equipNumber + '\'' +
				", boesReqId='" + boesReqId + '\'' +
				", refId='" + refId + '\'' +
				'}';
	}
}
