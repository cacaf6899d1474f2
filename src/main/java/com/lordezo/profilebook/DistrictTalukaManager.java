/*
 * Keeps two string lists, taluka and District, which start empty; each getter returns the list
 * object itself.
 */
package com.lordezo.profilebook;

import java.util.ArrayList;

public class DistrictTalukaManager {

	ArrayList<String> taluka=new ArrayList<String>();
	ArrayList<String> District=new ArrayList<String>();

	public void setHomeDistrict()
	{

	}

	public void setTaluka()
	{

	}


	public ArrayList<String>getHomeDistrict()
	{
		return District;
	}


	public ArrayList<String>getTaluka()
	{
		return taluka;
	}


}
