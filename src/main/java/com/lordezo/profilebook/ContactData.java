/*
 * Holds a member's names, profile image as drawable and URL, and raw JSON.
 */
package com.lordezo.profilebook;

import android.graphics.drawable.Drawable;

import org.json.JSONObject;

public class ContactData {
	
	public String name,name_marathi;
	public Drawable profile_image_drawable;
	public String profile_image_url;
	public JSONObject memberJsonBoject;

}
