/*
 * Binds Contact objects to list rows showing the capitalised name, the designation and a circular
 * photo, and opens the contact's detail screen on tap. A photo URL whose file name is profile.png
 * shows the bundled logo. Other photos are loaded from their URL through Picasso while online,
 * with each loaded bitmap also saved as a JPEG named mobileNo1_id under Profilebook/_images on
 * external storage; offline, the same row loads that saved file instead. Each row's ViewHolder
 * keeps the views and the current Picasso Target so recycled rows can cancel stale loads.
 */
package com.lordezo.profilebook;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordezo.profilebook.helper.Contact;
import com.lordezo.profilebook.helper.Helper;
import com.lordezo.profilebook.helper.NewHelper;
import com.lordezo.profilebook.views.CircularImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class ContactListAdapter extends BaseAdapter {
	File folder;
	Context activity;
	ArrayList<Contact> list;
	boolean flag = false;
	boolean removeBtnFlag = true;
	Drawable drawable = null;
	/**
	 * Shared by SaveImage and the offline load, so both build the same file path for a contact.
	 */
	File myDir;

	public ContactListAdapter(final Context activity,
			ArrayList<Contact> list, FragmentManager fragment) {
		this.activity = activity;
		this.list = list;
		this.flag=flag;
		String root = Environment.getExternalStorageDirectory().toString();
		// The directory is only named here; SaveImage creates it on the first save.
		myDir = new File(root + "/Profilebook/_images");
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		// getView reads rows from list by position, so these two return fixed values.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int pos, View view, ViewGroup arg2) {

		final ViewHolder holder;

		// A new row is inflated only when no recycled view is passed in; otherwise its holder
		// comes back from the tag.
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(activity,
					R.layout.bdaylist_item_composer, null);
			holder.profileImageView = (CircularImageView) view
					.findViewById(R.id.profil_imagevw);
			holder.username = (TextView) view.findViewById(R.id.txt_username);
			holder.emailid = (TextView) view.findViewById(R.id.txt_email_id);
			
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		
		// Rows are filled from list at the current position every time, because a recycled holder
		// still shows its previous contact.
		holder.username.setText(Helper.getInitialLetterCapitalize(list.get(pos).getName()));
		holder.emailid.setText(list.get(pos).getDesignation());
		Log.i("ContactListADapter", " viewHolder.username " + list.get(pos).getName());
		Log.i("ContactListADapter", " viewHolder.emailid " + list.get(pos).getDesignation());
		Log.i("ContactListADapter", " Id " + list.get(pos).getId());
		boolean notAProfileImg = false;
		
		// A recycled row drops the loads it started for its earlier contact.
		Picasso.with(activity).cancelRequest(holder.profileImageView);
		if (holder.target != null) {
			Picasso.with(activity).cancelRequest(holder.target);
		}
		Target target = new Target() {
			@Override
			public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
				if(bitmap != null){
					Log.i("ContactListADapter", " Target: Loaded From " + from + " Psotion : " + pos);
					try{
						// Saved only while online, so a bitmap that came from the cached file
						// offline is not written back over itself.
						if (NewHelper.isConnected(activity)) {
							SaveImage(bitmap, list.get(pos).getMobileNo1() + "_"
										+ list.get(pos).getId());
						}
						holder.profileImageView.setImageBitmap(bitmap);
						
					
					}catch(Exception e){
						e.printStackTrace();
					}					
				}
				
			}

			@Override
			public void onBitmapFailed(Drawable errorDrawable) {
				holder.profileImageView.setImageDrawable(errorDrawable);
			}

			@Override
			public void onPrepareLoad(Drawable placeHolderDrawable) {
				holder.profileImageView.setImageDrawable(placeHolderDrawable);
			}

		};
		// Picasso keeps only a weak reference to a Target, so the row's holder keeps this one.
		holder.target = target;
		
		String uri = list.get(pos).getMediumPhoto();
		// The text after the last slash, for example medium.jpg from a URL ending in
		// photos/42/medium.jpg, decides whether the bundled logo is shown.
		String fileName = uri.substring(uri.lastIndexOf("/")+1,uri.length());
		Log.w("Contact ListAdapter "," FileName : "+fileName +"  -- URI "+uri );

		// The logo goes straight into the view, and notAProfileImg stays false so neither the
		// network nor the cached file is tried.
		if(fileName.equalsIgnoreCase("profile.png")){
			Picasso.with(activity)
			.load(R.drawable.mcs_logo_big)
			.placeholder(R.drawable.mcs_logo_big)
			.error( R.drawable.mcs_logo_big)
			.into(holder.profileImageView);
		}else{
			notAProfileImg = true;
		}

		if (NewHelper.isConnected(activity)) {
		
			if(notAProfileImg){
				Picasso.with(activity).load(uri)
				.placeholder(R.drawable.mcs_logo_big)
				.error( R.drawable.mcs_logo_big)
				.into(target);
			}
		}else{
			if(notAProfileImg){

				String imgUrl = myDir.getAbsolutePath();
				File dir = myDir;
				// Must match the name SaveImage writes; if no file was saved, Picasso falls back
				// to the error drawable, which is the logo.
				File file = new File(dir,list.get(pos).getMobileNo1()+"_"+list.get(pos).getId()+".jpg");
				Log.w("ContactListAdapter ", "NO Internet File "+ file.exists());
				Log.w("Contact ListAdapter "," URI "+imgUrl );

				Picasso.with(activity).load(file)
						.placeholder(R.drawable.mcs_logo_big)
						.error( R.drawable.mcs_logo_big)
						.into(target);
			}
		}

		/**
		 * 
		 * On click of the each contact in the list, this will open new
		 * activity(view) with details of that contact
		 */
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try{

					System.out.println("member id is"+list.get(pos).getId() );

					Intent intent = new Intent(activity,
							NewContactDetailProfileFragmentActivity.class);
					// FLAG_ACTIVITY_NEW_TASK lets the start work when activity is not an Activity
					// context.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The whole Contact is passed as an extra, along with its id separately under
					// MemberId.
					intent.putExtra("Contact", list.get(pos));
					intent.putExtra("MemberId",list.get(pos).getId());

					activity.startActivity(intent);

				}catch(Exception e){
					e.printStackTrace();
				}
			}

		});
		view.invalidate();
		return view;
	}

	public class ViewHolder {
		TextView username = null;
		TextView emailid = null;
		TextView designationTxtvw = null;
		CircularImageView profileImageView = null;
		Target target = null;
	}

	/**
	 * Replaces any earlier file for the same contact, written as JPEG at quality 50; write errors
	 * are only printed.
	 */
	private void SaveImage(Bitmap finalBitmap, String imageName) {
	
		
		Log.i("ContactListADapter", " SavedBitmap "+ imageName);

		myDir.mkdirs();
		String fName = imageName+ ".jpg";
		File file = new File(myDir, fName);
		if (file.exists())
			file.delete();
		try {
			FileOutputStream out = new FileOutputStream(file);
			finalBitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
			out.flush();
			out.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
