/*
 * Carries a list of release entries, plus who authorized them and free-text comments, on top of
 * the fields inherited from CommonFields.
 */
package com.cyviro.boes.model;

import java.util.ArrayList;
import java.util.List;

public class BadOrderReleaseAPI extends CommonFields{
	/**
	 * Starts empty, so the getter returns a non-null list unless the setter is given null.
	 */
	private List<BadOrderRelease> releaseList = new ArrayList<>();
	private String authorizedBy;
	private String comments;
	public List<BadOrderRelease> getReleaseList()
	{
		return releaseList;
	}
	public void setReleaseList(List<BadOrderRelease> releaseList)
	{
		this.releaseList = releaseList;
	}
	public String getAuthorizedBy()
	{
		return authorizedBy;
	}
	public void setAuthorizedBy(String authorizedBy)
	{
		this.authorizedBy = authorizedBy;
	}
	public String getComments()
	{
		return comments;
	}
	public void setComments(String comments)
	{
		this.comments = comments;
	}
	/**
	 * Inherited fields are not printed, since super.toString is not called.
	 */
	@Override
	public String toString() {
		return "BadOrderReleaseAPI{" +
				"releaseList=" + releaseList +
				", authorizedBy='" + authorizedBy + '\'' +
				", comments='" + comments + '\'' +
				'}';
	}
}
