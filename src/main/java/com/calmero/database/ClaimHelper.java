/*
 * Plain mutable holder with a no-argument constructor and one getter and setter per field. Every
 * value is a String, id and odometer reading included, so nothing is parsed or checked here.
 * DatabaseHandler copies each field to or from one ClaimDetails column, and a field left unset is
 * stored as SQL NULL.
 */
package com.calmero.database;

/**
 * Holds one ClaimDetails row for DatabaseHandler. getAllClaims never sets id, so id stays null on
 * rows read back.
 */
public class ClaimHelper {

	private String id;
	private String ClaimNumber;// Store the Claim Number
	/**
	 * Saved to and read from the RecordId column.
	 */
	private String Recordid;
	private String VehicleVinEntry;
	private String VehicleOdometerEntry;
	private String Comments;
	/**
	 * Saved to and read from the SCREENNAME column.
	 */
	private String ScreenDetails;
	/**
	 * Maps to the CLASSNAMEDETAILS column, not to a column named after this field.
	 */
	private String StringClassName;
	
	public ClaimHelper() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public String getClaimNumber() {
		return ClaimNumber;
	}

	public void setClaimNumber(String claimNumber) {
		ClaimNumber = claimNumber;
	}

	public String getRecordid() {
		return Recordid;
	}

	public void setRecordid(String recordid) {
		Recordid = recordid;
	}

	public String getVehicleVinEntry() {
		return VehicleVinEntry;
	}

	public void setVehicleVinEntry(String vehicleVinEntry) {
		VehicleVinEntry = vehicleVinEntry;
	}

	public String getVehicleOdometerEntry() {
		return VehicleOdometerEntry;
	}

	public void setVehicleOdometerEntry(String vehicleOdometerEntry) {
		VehicleOdometerEntry = vehicleOdometerEntry;
	}

	public String getComments() {
		return Comments;
	}

	public void setComments(String comments) {
		Comments = comments;
	}

	public String getScreenDetails() {
		return ScreenDetails;
	}

	public void setScreenDetails(String screenDetails) {
		ScreenDetails = screenDetails;
	}

	public String getStringClassName() {
		return StringClassName;
	}

	public void setStringClassName(String stringClassName) {
		StringClassName = stringClassName;
	}
}
