/*
 * Wraps a list of bad order reports on top of the inherited CommonFields; the list starts empty
 * and toString prints only that list.
 */
package com.cyviro.boes.model;

import java.util.ArrayList;
import java.util.List;

public class BadOrderReportAPI extends CommonFields
{
	private List<BadOrderReport> badOrderList = new ArrayList<>();
	public List<BadOrderReport> getBadOrderList()
	{
		return badOrderList;
	}
	public void setBadOrderList(List<BadOrderReport> badOrderList)
	{
		this.badOrderList = badOrderList;
	}
	@Override
	public String toString()
	{
		return "BadOrderReportAPI{" + "badOrderList=" + badOrderList +
			'}';
	}
}
