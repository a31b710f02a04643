/*
 * Holds one bad-order record as plain strings, filled by Gson from a search answer. It implements
 * Serializable so whole lists of records can travel between screens as intent extras. The release
 * screen reads only boesTranId, chassisId and status.
 */
package com.cyviro.boes.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes it, and copies serialized earlier then fail to deserialize.
 */
public class BoescTransSetBean implements Serializable {
    /**
     * Text even when numeric, as in "1011" in the tests; the release sends it back unchanged as
     * boesReqId.
     */
    private String boesTranId;
    /**
     * Mixes letters and digits; the release screen splits it by character class into prefix and
     * number.
     */
    private String chassisId;
    private String facility;
    private String iepScac;
    private String poolId;
    /**
     * The tests see "Out of Service" and "Released"; the list offers a selection box only for the
     * former.
     */
    private String status;
    /**
     * Dates are held as text with no parsing, so no format is enforced and any comparison is plain
     * string order.
     */
    private String createdDate;
    private String releaseDate;
	public String getBoesTranId() {
		return boesTranId;
	}
	public void setBoesTranId(String boesTranId) {
		this.boesTranId = boesTranId;
	}
	public String getChassisId() {
		return chassisId;
	}
	public void setChassisId(String chassisId) {
		this.chassisId = chassisId;
	}
	public String getFacility() {
		return facility;
	}
	public void setFacility(String facility) {
		this.facility = facility;
	}
	public String getIepScac() {
		return iepScac;
	}
	public void setIepScac(String iepScac) {
		this.iepScac = iepScac;
	}
	public String getPoolId() {
		return poolId;
	}
	public void setPoolId(String poolId) {
		this.poolId = poolId;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getCreatedDate() {
		return createdDate;
	}
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
	public String getReleaseDate() {
		return releaseDate;
	}
	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}
	@Override
	public String toString() {
		// Lists every field for logging; a null field prints as null inside the quotes.
		return "BoescTransSetBean{" + "boesTranId='" + boesTranId + '\'' +
			", chassisId='" + chassisId + '\'' +
			", facility='" + facility + '\'' +
			", iepScac='" + iepScac + '\'' +
			", poolId='" + poolId + '\'' +
			", status='" + status + '\'' +
			", createdDate='" + createdDate + '\'' +
			", releaseDate='" + releaseDate + '\'' +
			'}';
	}
    
}
