/*
 * Shows the contact-us layout in the drawer activity's content frame, replacing what was there,
 * with up navigation enabled.
 */
package com.lordezo.profilebook;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

public class ContactUs extends DrawerBaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		FrameLayout content_frame = (FrameLayout)findViewById(R.id.content_frame);
		// Cleared first so only the contact-us view remains in the frame.
		content_frame.removeAllViewsInLayout();
		
		View profileInBounds = getLayoutInflater().inflate(R.layout.contact_us_layout, content_frame, false);
		content_frame.addView(profileInBounds);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		setTitle("AboutUs");
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}


}
