/*
 * Plain holder for one notice; most text fields mirror the saved-notice columns, and resourceId
 * holds an icon drawable chosen on reading.
 */
package com.lordezo.profilebook.notification;

public class NoticeItemData {
	public String id;
	public String title;
	public String details;
	public String uniqueCode;
	public String contentType;
	public String fileSize;
	public String link;
	public String location;
	public String grDate;
	public String departmentName;
	public String unit;
	public String notificationType;
	public int resourceId;

}
