/*
 * Describes one reported equipment item by its identifiers, type, size, location, reference and
 * repair line items, all held as plain properties with no checks.
 */
package com.cyviro.boes.model;

public class BadOrderReport
{
	private String equipPrefix;
	private String equipNumber;
	private String equipType;
	/**
	 * Integer rather than int, so an unset size stays null instead of defaulting to 0.
	 */
	private Integer equipSize;
	private String location;
	private String refId;
	/**
	 * Kept as a single string; this class neither splits nor parses the line items.
	 */
	private String repairLineItems;
	
	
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
	public String getEquipType()
	{
		return equipType;
	}
	public void setEquipType(String equipType)
	{
		this.equipType = equipType;
	}
	public Integer getEquipSize()
	{
		return equipSize;
	}
	public void setEquipSize(Integer equipSize)
	{
		this.equipSize = equipSize;
	}
	public String getLocation()
	{
		return location;
	}
	public void setLocation(String location)
	{
		this.location = location;
	}
	public String getRefId()
	{
		return refId;
	}
	public void setRefId(String refId)
	{
		this.refId = refId;
	}
	public String getRepairLineItems()
	{
		return repairLineItems;
	}
	public void setRepairLineItems(String repairLineItems)
	{
		this.repairLineItems = repairLineItems;
	}
	/**
	 * Size is printed unquoted while strings are quoted, so a size of 40 shows as equipSize=40 and
	 * a null location shows as location='null'.
	 */
	@Override
	public String toString()
	{
		return "BadOrderReport{" + "equipPrefix='" + equipPrefix + '\'' +
			", equipNumber='" + equipNumber + '\'' +
			", equipType='" + equipType + '\'' +
			", equipSize=" + equipSize +
			", location='" + location + '\'' +
			", refId='" + refId + '\'' +
			", repairLineItems='" + repairLineItems + '\'' +
			'}';
	}
}
