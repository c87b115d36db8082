/*
 * Mutable holder for five string values, each with a plain getter and setter and no validation;
 * every field stays null until it is set.
 */
package com.sybero.mode;

public class AmazonUploadDetails {
	
	/**
	 * Each field backs the accessor pair that shares its name; for example, FileName is read by
	 * getFileName and written by setFileName.
	 */
	private String FileName;
	private String ObjectName;
	private String BucketName;
	private String date; 
	private String signatureValue;
	
	public String getFileName() {
		return FileName;
	}
	public void setFileName(String fileName) {
		FileName = fileName;
	}
	public String getObjectName() {
		return ObjectName;
	}
	public void setObjectName(String objectName) {
		ObjectName = objectName;
	}
	public String getBucketName() {
		return BucketName;
	}
	public void setBucketName(String bucketName) {
		BucketName = bucketName;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getSignatureValue() {
		return signatureValue;
	}
	public void setSignatureValue(String signatureValue) {
		this.signatureValue = signatureValue;
	}
	

}
