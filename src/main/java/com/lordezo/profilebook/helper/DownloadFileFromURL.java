/*
 * Downloads one URL into a given file on a background thread while a progress dialog shows the
 * percent, then on the UI thread either opens the result or cleans up. The caller passes the URL
 * and the expected file name to execute, the background step returns them joined by a comma, and
 * onPostExecute splits them back to decide whether to open the file. The static
 * Helper.cancelDownladingPressed flag is cleared when a task is built and checked before opening,
 * so a cancel pressed during the download keeps the viewer from starting. The notice database
 * opened in the constructor is closed on the finish path and on the cancel path.
 */
package com.lordezo.profilebook.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lordezo.profilebook.R;
import com.lordezo.profilebook.fragments.NoticesListFragment;
import com.lordezo.profilebook.notification.NoticeItemData;
import com.lordezo.profilebook.notification.NoticesDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class DownloadFileFromURL extends AsyncTask<String, String, String> {
	Context context;
	NoticeItemData notice_data;
	/**
	 * When true, onPostExecute casts context to Activity and finishes it, so a push task must be
	 * given an Activity.
	 */
	boolean isPushNotification = false;
	ProgressDialog pDialog;
	/**
	 * This task's target file.
	 */
	public File file;
	/** Set when the download fails, so the file is removed instead of opened. */
	boolean downloadFailed = false;
	/**
	 * Field initializers run before the constructor body, so this already refers to the task when
	 * it is handed to Helper.getProgressDialog.
	 */
	DownloadFileFromURL downLoadingTask = this;
	/**
	 * Null with the four-argument constructor. Its call in onPostExecute sits in its own try, so
	 * the exception is printed and the file is still opened.
	 */
	NoticesListFragment.OnListItemSelectedListener mCallBack;
	NoticesDatabase dataBase;

	public DownloadFileFromURL(Context context, File fileReceived,
			NoticeItemData grData, boolean isPush) {
		this.context = context;
		file = fileReceived;
		notice_data = grData;
		dataBase = new NoticesDatabase(context);
		dataBase.open();
		pDialog = Helper.getProgressDialog(context, downLoadingTask);
		isPushNotification = isPush;
		// Clears any cancel left over from an earlier download, which would otherwise stop this
		// one from opening its file.
		Helper.cancelDownladingPressed = false;
	}

	public DownloadFileFromURL(Context context, File fileReceived,
			NoticeItemData grData, boolean isPush,
			NoticesListFragment.OnListItemSelectedListener mCallback) {
		this.context = context;
		file = fileReceived;
		notice_data = grData;
		dataBase = new NoticesDatabase(context);
		dataBase.open();
		pDialog = Helper.getProgressDialog(context, downLoadingTask);
		isPushNotification = isPush;
		Helper.cancelDownladingPressed = false;
		mCallBack = mCallback;
		
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Shows the dialog on the UI thread before doInBackground starts.
		pDialog.show();
	}

	@Override
	protected String doInBackground(String... urlAndFileNAme) {
		FileOutputStream out = null;
		InputStream is = null;
		try {
			// The target is created or emptied before the request, so a failed request leaves a
			// file behind, and onPostExecute then deletes it.
			out = new FileOutputStream(file);

			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(urlAndFileNAme[0]);

			HttpParams httpParams = new BasicHttpParams();
			HttpClientParams.setRedirecting(httpParams, true);

			HttpContext httpContext = new BasicHttpContext();
			// Lets the client follow redirects that revisit a URL already seen in the same chain.
			httpclient.getParams().setParameter(
					ClientPNames.ALLOW_CIRCULAR_REDIRECTS, true);

			System.out.println("----------------------------------------");
			System.out.println("executing request" + httpget.getRequestLine());
			HttpResponse httpresponse = httpclient.execute(httpget,
					httpContext);
			HttpEntity entity = httpresponse.getEntity();

			System.out.println(httpresponse.getStatusLine());
			// An error page is not the document.
			if (httpresponse.getStatusLine().getStatusCode() >= 400) {
				throw new IOException(httpresponse.getStatusLine().toString());
			}

			is = entity.getContent();

			// Is -1 when the server reports no length.
			long fileLength = entity.getContentLength();
			long total = 0;
			int count;
			byte buffer[] = new byte[1024];

			if (is != null) {
				while ((count = is.read(buffer)) != -1) {
					total += count;
					// Integer percent of the reported length, e.g. 512000 of 1024000 bytes gives
					// 50. Without a length (-1) no progress is shown.
					if (fileLength > 0)
						publishProgress("" + (int) ((total * 100) / fileLength));
					out.write(buffer, 0, count);
				}

				out.flush();
				// The finally block closes both streams again, and closing a FileOutputStream that
				// is already closed has no effect.
				out.close();
				is.close();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			// Any failure only sets the flag, so the method still returns normally and
			// onPostExecute handles the cleanup.
			downloadFailed = true;
		} catch (Exception e) {
			e.printStackTrace();
			downloadFailed = true;
		} finally {
			try {
				if (out != null) out.close();
				if (is != null) is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return urlAndFileNAme[0] + "," + urlAndFileNAme[1];
	}

	protected void onProgressUpdate(String... progress) {
		// Runs on the UI thread and turns each percent string back into an int.
		pDialog.setProgress(Integer.parseInt(progress[0]));
	}

	@Override
	protected void onPostExecute(String unused) {
		super.onPostExecute(unused);
		// Splits at the last comma. Everything before it is the URL, and everything after it is
		// the file name.
		String url = unused.substring(0, unused.lastIndexOf(","));
		String fileNAme = unused.substring(unused.lastIndexOf(",") + 1,
				unused.length());
		try {

			String filePAth = file.getAbsolutePath();
			// Takes the part after the last '/', so ".../notices/n1.pdf" gives "n1.pdf".
			String fileReceivedNAme = filePAth.substring(
					filePAth.lastIndexOf("/") + 1, filePAth.length());

			Log.w("Helper Flag in", "Download File From URL OnPostExecute-- "
					+ Helper.cancelDownladingPressed);

			// A failed download is removed, so a later tap downloads it again.
			if (downloadFailed) {
				file.delete();
				Helper.toastMessage(context, " Download failed. Please try again later.");
			}
			// Opens the file only if its last path segment matches the requested name, the download
			// succeeded and the user has not cancelled.
			else if (fileReceivedNAme.equals(fileNAme) && !Helper.cancelDownladingPressed) {
				Helper.cancelDownladingPressed = false;
				try {
					mCallBack.addSelectedItem(notice_data);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Helper.showPdf supplies the Intent. If no installed app can handle it, the
				// ActivityNotFoundException is caught below.
				context.startActivity(Helper.showPdf(context, url, fileNAme));
			}else{
				Helper.cancelDownladingPressed = false;
			}

		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			new AlertDialog.Builder(context)
					.setTitle(R.string.notices_dialog_title)
					.setMessage(" Install Appropriate Application to view Content.")
					.setPositiveButton("OK", null).show();
		} finally {
			// Runs on every outcome, so the dialog and database are released whether the file
			// opened, failed or was skipped.
			if (pDialog != null) {
				pDialog.dismiss();
			}
			if (dataBase != null) {
				dataBase.close();
			}

			if (context != null && isPushNotification) {
				((Activity) context).finish();
			}
		}
	}

	@Override
	protected void onCancelled() {

		try {
			// A cancelled download is only part of the file, so it is removed.
			file.delete();
			if (dataBase != null) {
				dataBase.close();
			}
			if (pDialog != null) {
				pDialog.dismiss();
			}

		} catch (Exception e) {
			Log.w("Inside OnCancelled ", "Download thread");
			e.printStackTrace();
		}

		super.onCancelled();
	}

}
