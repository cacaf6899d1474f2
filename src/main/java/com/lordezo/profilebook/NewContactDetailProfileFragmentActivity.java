/*
 * Shows one contact's detail screen from a Contact passed in the launching intent: onCreate reads
 * the extras, sets the image folder and calls initUI, which fills the text views, hides empty
 * optional rows and wires the tap targets. Phone and SMS taps go through showContactOptions, the
 * email row through sendEmail, and the share menu item through takeScreenshot, which captures the
 * window as a JPEG and sends it to one app package. The fields phoneNo1Txt and emailTxt are set in
 * initUI and read later by onOptionsItemSelected, so the menu relies on initUI having run. GetJSON
 * fills the latitude, longitue and updateDateTime fields from a server reply, and onViewMapClicked
 * checks those fields.
 */
package com.lordezo.profilebook;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordezo.profilebook.helper.Contact;
import com.lordezo.profilebook.helper.Helper;
import com.lordezo.profilebook.helper.NewHelper;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class NewContactDetailProfileFragmentActivity extends FragmentActivity{
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_profile_detail_layout);
		context=this;
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		String root = Environment.getExternalStorageDirectory().toString();
		// myDir must be set before initUI runs, because initUI looks up the cached contact photo
		// inside it; the path works out to external-storage-root/Profilebook/_images.
		myDir = new File(root +"/Profilebook/_images");
		// Some action bars have no view with the home id.
		View home = findViewById(android.R.id.home);
		if (home != null) home.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		if (getIntent() != null) {
			// The "Contact" extra must hold a parcelable Contact; memberId becomes 0 when the
			// "MemberId" extra is absent.
			contact = getIntent().getParcelableExtra("Contact");
			memberId=getIntent().getLongExtra("MemberId", 0);
			Log.w("member id", ""+memberId);
			Log.i("ListData Name is ","Name is "+contact.Name);
		}
		
		// Force the overflow menu even on devices with a hardware menu key
		try {
			ViewConfiguration config=ViewConfiguration.get(this);
			// The field is looked up by reflection on the platform class; if it does not exist,
			// getDeclaredField throws, the catch only prints the trace, and the screen opens with
			// the default menu behaviour.
			Field menuKeyField=ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if(menuKeyField !=null){
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		initUI(contact);
	}

	/**
	 * Looks up every view first and keeps phoneNo1Txt and emailTxt in fields for the menu
	 * handlers; when contact is null, only the icon listeners further down are attached. The whole
	 * body sits in one try, so an exception part-way, such as a null string on the Contact, leaves
	 * the later views and listeners unset and only prints the trace.
	 */
	private void initUI(Contact contact) {
		try {
			TextView nameTxt = (TextView) findViewById(R.id.name_txt);
			TextView designationTxt = (TextView) findViewById(R.id.designation_txt);
			phoneNo1Txt = (TextView) findViewById(R.id.phoneNo1_txt);
			final TextView phoneNo2Txt = (TextView) findViewById(R.id.phoneNo2_txt);
			TextView postingDistrictTxt = (TextView) findViewById(R.id.posting_district_txt);
			TextView homeDistrictTxt = (TextView) findViewById(R.id.home_district_txt);
			TextView otherInfoTxt = (TextView) findViewById(R.id.other_info_txt);
			emailTxt = (TextView) findViewById(R.id.email_id_txt);

			if (contact != null) {
				
				emailTxt.setText(contact.Email);
				phoneNo1Txt.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showContactOptions(phoneNo1Txt, true);
					}
				});
				phoneNo2Txt.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showContactOptions(phoneNo2Txt, true);
					}
				});
				emailTxt.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						sendEmail(emailTxt);
					}
				});
				
				String uri=myDir.getAbsolutePath();
				
				// The photo name joins the mobile number and the id, so mobile 9876543210 with id
				// 12 gives 9876543210_12.jpg; Picasso shows the logo drawable while loading and
				// also when that file is missing or unreadable.
				File file = new File(myDir, contact.getMobileNo1() + "_" + contact.getId() + ".jpg");
				Log.w("ContactListAdapter ", "NO Internet File " + file.exists());
				Log.w("Contact ListAdapter "," URI "+uri );
				ImageView contactImg=(ImageView) findViewById(R.id.detail_imgView);
				Picasso.with(context).load(file).placeholder(R.drawable.mcs_logo_big).error(R.drawable.mcs_logo_big).into(contactImg);
				
				
				
			

				phoneNo1Txt.setText(Helper.getInitialLetterCapitalize(contact.getMobileNo1()));
				
				// The second number row, its call and SMS icons and its divider are shown only for
				// a non-empty mobileNo2 and are hidden otherwise; getMobileNo2 must not return
				// null, or length() throws.
				if (contact.getMobileNo2().length() > 0
						&& !contact.getMobileNo2().equals("")) {
					findViewById(R.id.divider_txt2).setVisibility(View.VISIBLE);
					phoneNo2Txt.setVisibility(View.VISIBLE);
					phoneNo2Txt.setText(Helper.getInitialLetterCapitalize(contact.getMobileNo2()));
					findViewById(R.id.phone2_img).setVisibility(View.VISIBLE);
					findViewById(R.id.msg2_img).setVisibility(View.VISIBLE);
				}else {
					findViewById(R.id.phone2_img).setVisibility(View.GONE);
					findViewById(R.id.msg2_img).setVisibility(View.GONE);
					findViewById(R.id.divider_txt2).setVisibility(View.GONE);
					phoneNo2Txt.setVisibility(View.GONE);
				}
				nameTxt.setText(Helper.getInitialLetterCapitalize(contact.Name));
				// The activity title is set to the same capitalised name as the name text view.
				setTitle(Helper.getInitialLetterCapitalize(contact.Name));
				
				designationTxt.setText(Helper.getInitialLetterCapitalize(contact.Designation));

				// The home district and other-info rows follow the same show-or-hide rule: the
				// label and the value are hidden together when the string is empty, and a null
				// value would throw from equals.
				if (!contact.HomeDistrict.equals("")) {
					findViewById(R.id.home_dist).setVisibility(View.VISIBLE);
					homeDistrictTxt.setVisibility(View.VISIBLE);
					homeDistrictTxt.setText(Helper.getInitialLetterCapitalize(contact.HomeDistrict));
				} else {
					findViewById(R.id.home_dist).setVisibility(View.GONE);
					homeDistrictTxt.setVisibility(View.GONE);
				}

				postingDistrictTxt.setText(Helper.getInitialLetterCapitalize(contact.PostingDistrict));

				if (!contact.getOtherInfo().equals("")) {
					findViewById(R.id.other_info).setVisibility(View.VISIBLE);
					otherInfoTxt.setVisibility(View.VISIBLE);
					otherInfoTxt.setText("" + Helper.getInitialLetterCapitalize(contact.getOtherInfo()));
				} else {
					findViewById(R.id.other_info).setVisibility(View.GONE);
					otherInfoTxt.setVisibility(View.GONE);
				}
			}
			// These icon listeners are attached outside the contact null check, so the icons
			// respond even when no contact was passed.
			findViewById(R.id.phone1_img).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					
					if (phoneNo1Txt.equals("")) {
						Toast.makeText(context, "Contact Not Provided...", Toast.LENGTH_SHORT).show();
					} else {
						showContactOptions(phoneNo1Txt, true);
					}
				}
			});
			findViewById(R.id.msg1_img).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					showContactOptions(phoneNo1Txt, false);
				}
			});

			findViewById(R.id.phone2_img).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					
					if (phoneNo2Txt.equals("")) {
						Toast.makeText(context, "Contact Not Provided...", Toast.LENGTH_SHORT).show();
					} else {
						showContactOptions(phoneNo2Txt, true);
					}
				}
			});
			findViewById(R.id.msg2_img).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					showContactOptions(phoneNo2Txt, false);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	Context context;

	TextView phoneNo1Txt;
	TextView emailTxt;

	Contact contact = null;
	String TAG = NewContactDetailProfileFragmentActivity.class.getName();
	

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Show icons in the overflow menu
		if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
			// Only the platform's internal MenuBuilder class has the hidden
			// setOptionalIconsVisible method, so the class name is checked first; a missing method
			// is only logged, while any other reflection failure is rethrown as a
			// RuntimeException.
			if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
				try {
					Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
					m.setAccessible(true);
					m.invoke(menu, true);
				} catch (NoSuchMethodException e) {
					Log.e(TAG, "onMenuOpened", e);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}
		return super.onMenuOpened(featureId, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The four known item ids return true so the event is consumed; any other id returns false
		// and is left to default handling.
		boolean valueToReturn;
		switch (item.getItemId()) {
		case R.id.action_call:
			if (phoneNo1Txt.equals("")) {
				Toast.makeText(context, "Contact Not Provided...", Toast.LENGTH_SHORT).show();
			} else {
				showContactOptions(phoneNo1Txt, true);
			}
			valueToReturn = true;
			break;
		case R.id.action_sms:
			showContactOptions(phoneNo1Txt, false);

			valueToReturn = true;
			break;
		case R.id.action_email:
			sendEmail(emailTxt);
			valueToReturn = true;
			break;

		case R.id.action_share:
			shareOnWhatsapp();
			valueToReturn = true;
			break;
		default:
			valueToReturn = false;
		}
		return valueToReturn;
	}

	private void shareOnWhatsapp() {
		takeScreenshot();
	}

	private void onViewMapClicked() {
		if (longitue == null && latitude == null) {
			Toast.makeText(context, "Member Location Not Found", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Reads the address from the text view, not from the Contact, so it opens whatever the view
	 * shows; ACTION_SENDTO with a mailto: URI limits the choice to mail apps, and a launch
	 * failure, such as no mail app being installed, is caught and printed.
	 */
	private void sendEmail(TextView emailTxtvw) {
		
		if (emailTxtvw.getText().toString() != null && !emailTxtvw.getText().toString().equals("")) {
			String email = emailTxtvw.getText().toString();

			Intent emailIntent = null;
			String recepientEmail = email;
			try {
				emailIntent = new Intent(Intent.ACTION_SENDTO);
			    emailIntent.setData(Uri.parse("mailto:"+recepientEmail));
			    startActivity(emailIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(context, "Email Not Provided!!!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A true flag opens the dialer with the number filled in, since ACTION_DIAL places no call
	 * itself; a false flag opens the SMS composer only when the text is longer than nine
	 * characters, so a 10-digit number opens it while 98765 silently does nothing. Empty text
	 * shows a toast instead.
	 */
	public void showContactOptions(TextView mobNo, boolean flag) {
		if (mobNo.getText().toString() != null && !mobNo.getText().toString().equals("")) {
			String phoneNo = mobNo.getText().toString();
			if (flag) {
				try {
					Intent callIntent = new Intent(Intent.ACTION_DIAL);
					callIntent.setData(Uri.parse("tel:" + phoneNo));
					startActivity(callIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					if (mobNo.getText().toString().length() > 9) {
						Intent smsIntent = new Intent(Intent.ACTION_VIEW);
						smsIntent.setType("vnd.android-dir/mms-sms");
						smsIntent.putExtra("address", phoneNo);
						smsIntent.putExtra("sms_body", "");
						startActivity(smsIntent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} else {
			Toast.makeText(context, "Contact Not Provided!!!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, which is
	 * mapped to false; any lookup that returns counts as installed.
	 */
	public boolean isPackageExisted(String target) {
		PackageManager pm = getPackageManager();
		try {
			pm.getPackageInfo(target, PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}

	File myDir;
	Long memberId;
  File imageFile;
	/**
	 * Runs only when the target package is installed. It enables the decor view's drawing cache
	 * and copies the cached bitmap with createBitmap before disabling the cache, because the cache
	 * belongs to the view. It then writes a quality-100 JPEG named after the current millisecond
	 * time under Profilebook/WhatsAppShared and sends it with a caption through ACTION_SEND,
	 * limited to that package. Any Throwable passes a generic message to NewHelper.showErrorMsg.
	 */
	private void takeScreenshot() {
		if(isPackageExisted("com.whatsapp")) {
			try {

		
			String root = Environment.getExternalStorageDirectory().toString();
			View rootView = getWindow().getDecorView().getRootView();
			rootView.setDrawingCacheEnabled(true);
			Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());

			rootView.setDrawingCacheEnabled(false);
				File myDirParent = new File(root + "/Profilebook/WhatsAppShared");
				if (!myDirParent.exists()) {
					myDirParent.mkdirs();
				}
			imageFile = new File(myDirParent, System.currentTimeMillis() + ".jpg");
				Log.e("NewContactDetail", "File Path " + imageFile.getAbsolutePath());

				if (!imageFile.exists()) {
					imageFile.createNewFile();
				}
				FileOutputStream outputStream = new FileOutputStream(imageFile);
			int quality = 100;
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
				outputStream.flush();
				outputStream.close();

				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_TEXT, contact.getName() + "'s profile.");
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
				// setType replaces the earlier text/plain type, so the intent goes out as
				// image/jpeg while the caption stays in EXTRA_TEXT.
				intent.setType("image/jpeg");
				intent.setPackage("com.whatsapp");
				startActivity(intent);
			}
			catch (Throwable e) {
				e.printStackTrace();
				Log.e("NewContactDetail", "Error  " + e.toString());
				NewHelper.showErrorMsg(context, "Something went wrong!!\n Please try again later.");
			}

		}
		else {
			NewHelper.showErrorMsg(context, "Not able to find Whatsapp on your phone.\n This feature requires Whasapp to be installed on the phone.");
		}
		
	}

	private void openScreenshot(File imageFile) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(imageFile);
		intent.setDataAndType(uri, "image/*");
		startActivity(intent);
	}


	/**
	 * These stay null until GetJSON succeeds; onViewMapClicked treats null longitude and latitude
	 * as no known location.
	 */
	public String latitude;
	public String longitue;
	public String updateDateTime;
	/**
	 * Takes the URL as params[0] and reads the whole body line by line into one string, dropping
	 * line breaks, then parses it as JSON. On "success": true it copies "log", "lat" and
	 * "location_updation_time" into the outer fields; otherwise it keeps "message" in error_msg.
	 * Network and JSON errors are printed and leave success false. onPostExecute runs on the UI
	 * thread after doInBackground returns.
	 */
	public class GetJSON extends AsyncTask<String, Void, Void> {
		boolean success;
		String error_msg;

		@Override
		protected Void doInBackground(String... params) {
			HttpClient hc;
			HttpResponse response;
			try {
				String url = params[0];
				hc = new DefaultHttpClient();
				HttpGet hp = new HttpGet(url);
				response = hc.execute(hp);
				InputStream inputStream = response.getEntity().getContent();
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
				String temp = "", results = "";
				while ((temp = bufferedReader.readLine()) != null) {
					results += temp;
				}
				if (results.equals("<")) {
					Toast.makeText(context, "Invalid Json Data", Toast.LENGTH_SHORT).show();
					return null;
				}

				JSONObject obj = new JSONObject(results);
				success = obj.getBoolean("success");
				if (success) {
					longitue = obj.getString("log");
					latitude = obj.getString("lat");
					updateDateTime=obj.getString("location_updation_time");
					return null;
				}
				error_msg = obj.getString("message");

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Log.w("GetJson", "Result: " + result);
			if (success) {
			}
		}

	}
}
