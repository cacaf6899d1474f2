/*
 * Shows the server's notice list for this device and lets the user pass items on to a
 * saved-notices listener. onActivityCreated first picks up that listener from the hosting
 * NotificationTabFragmentActivity. It then starts LoadNoticesList when online, or falls back to
 * the list cached in ProfilebookApplication.noticesList when offline. The task fetches and parses
 * the JSON on a background thread and hands the result back through setListContent, which caches
 * it and calls setAdapter; a failed fetch calls setAdapter with the cache instead. onDestroy
 * cancels any running task so no result arrives after the fragment is gone.
 */
package com.lordezo.profilebook.fragments;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ListView;

import com.lordezo.profilebook.ProfilebookApplication;
import com.lordezo.profilebook.R;
import com.lordezo.profilebook.helper.Helper;
import com.lordezo.profilebook.helper.NewHelper;
import com.lordezo.profilebook.notification.GetListContentInterface;
import com.lordezo.profilebook.notification.NoticeItemData;
import com.lordezo.profilebook.notification.NoticesListAdapter;
import com.lordezo.profilebook.notification.NotificationTabFragmentActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticesListFragment extends Fragment implements GetListContentInterface {
    /**
     * Points to the fragment most recently made by newInstance; each call overwrites it.
     */
    public static NoticesListFragment noticesListFragmentInstance;
    static String ARG_SECTION_NUMBER = "argument_section_number";


    OnListItemSelectedListener mCallBack;
    private ListView swipeListView;
    View rootView;
    public NoticesListAdapter adapter;

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static NoticesListFragment newInstance(int sectionNumber) {
        // The section number goes into the arguments bundle, which Android keeps when it
        // re-creates the fragment, unlike fields set on the instance.
        noticesListFragmentInstance = new NoticesListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        noticesListFragmentInstance.setArguments(args);
        return noticesListFragmentInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        rootView = inflater.inflate(R.layout.notice_fragment_layout, container, false);
        swipeListView = (ListView) rootView.findViewById(R.id.notices_listVw);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast assumes the host is NotificationTabFragmentActivity; any other host throws
        // ClassCastException here. The listener must be read before getNoticesListFromServer,
        // because setAdapter hands mCallBack to each new adapter; when savedNoticesInstance is
        // null, the adapter gets a null listener.
        if (((NotificationTabFragmentActivity) getActivity()).savedNoticesInstance != null) {
            mCallBack = ((NotificationTabFragmentActivity) getActivity()).savedNoticesInstance;
            Log.i("NoticesListFragment", "Notification Saved Frag: " + mCallBack);
        }
        getNoticesListFromServer();
    }

    private void getNoticesListFromServer() {
        // This fragment is passed as the GetListContentInterface, so a successful load ends in
        // setListContent below.
        if (Helper.isConnected(getActivity())) {
            loadNoticesList = new LoadNoticesList(getActivity(),
                    this);
            // THREAD_POOL_EXECUTOR lets the load run alongside other AsyncTasks instead of waiting
            // in the default serial queue; doInBackground does not read the empty string argument.
            loadNoticesList.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, "");
        }
        else {
            // No task is started on this path, so loadNoticesList keeps its earlier value, which
            // is null on a first call.
            Helper.noConnection(getActivity());
            setAdapter(ProfilebookApplication.noticesList);
        }
    }

    public void setAdapter(ArrayList<NoticeItemData> noticesList)
    {
        // A null list, such as a cache that was never filled, throws on size() and is caught here,
        // leaving the view unchanged.
        try {
            // An empty list only shows the no-notices text, and any adapter set earlier stays on
            // the ListView. A non-empty list gets a fresh adapter on each call, built with false
            // where SavedNoticesFragment passes true.
            if (noticesList.size() > 0) {
                adapter = new NoticesListAdapter(getActivity(), R.layout.notice_list_item_composer_layout, noticesList, false, mCallBack);
                swipeListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                rootView.findViewById(R.id.no_notices_txt).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.no_notices_txt).setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Receives a notice chosen from this list; SavedNoticesFragment implements it, and the
     * instance read in onActivityCreated is handed to every NoticesListAdapter created here.
     */
    public interface OnListItemSelectedListener {
        public void addSelectedItem(NoticeItemData item);
    }

    LoadNoticesList loadNoticesList;
    /**
     * Returns null until a load has been started.
     */
    public LoadNoticesList getLoadingThreadInstance() {
        return loadNoticesList;
    }

    @Override
    public void onDestroy() {
        // Cancelling before super.onDestroy means onPostExecute is skipped for a task still
        // running, so it does not touch this fragment's views afterwards.
        cancelLoadingOfData();
        super.onDestroy();
    }

    public void cancelLoadingOfData() {
        try {
            Log.e(NoticesListFragment.class.getName(),
                    "Cancelling thread ...");

            // cancel(true) may interrupt the background thread; when no task exists the field is
            // null, and the exception is caught and printed.
            loadNoticesList.cancel(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setListContent(ArrayList<NoticeItemData> noticesList) {
        try {
            // The list is cached before it is displayed, so a later offline or failed load can
            // reuse it.
            ProfilebookApplication.noticesList = noticesList;
            setAdapter(noticesList);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public class LoadNoticesList extends
            AsyncTask<String, Void, ArrayList<NoticeItemData>> {

        /**
         * Holds the fragment that started the task; success is delivered through it, while the
         * failure branch calls the outer fragment's setAdapter directly.
         */
        GetListContentInterface getListContentImpl;
        ProgressDialog pDialog;

        public LoadNoticesList(Context context,
                               GetListContentInterface getListContentImpl) {
            this.getListContentImpl = getListContentImpl;
            // The dialog is built here on the calling thread, shown in onPreExecute, and dismissed
            // in either onPostExecute or onCancelled.
            pDialog = Helper.getProgressDialog(context, "Loading...");
        }

        /**
         * Each task starts on page 1, and an AsyncTask can execute only once, so every load built
         * by getNoticesListFromServer asks for the first page.
         */
        int pageNo = 1;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.show();
        }

        /**
         * Returns null when the request fails or the response is empty, so the cached list stays. A
         * parse error partway through keeps the items already added.
         */
        protected ArrayList<NoticeItemData> doInBackground(String... params) {
            String response = "";
            ArrayList<NoticeItemData> noticesList = new ArrayList<NoticeItemData>();
            // Example: with pageNo 1 the query ends in "?imei_code=" followed by IMEI_CODE and
            // then "&page=1".
            String url = NewHelper.BASE_URL
                    + "/api/v1/notifications.json?imei_code=" + ProfilebookApplication.IMEI_CODE + "&page=" + pageNo;
            Log.w("Notices List ", "Notices API: " + url);
            try {
                // A network exception leaves response as the empty string, which the checks below
                // treat like an empty reply.
                response = NewHelper.getData(url);
                Log.w("Notices Response", "Response " + response);

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (response != null && !response.equals("")) {
                    JSONObject jsonObjP = new JSONObject(response);
                    // number_of_pages is required; a reply without it throws before any
                    // notification is parsed.
                    pageNo = jsonObjP.getInt("number_of_pages");
                    JSONArray jsonArray = jsonObjP
                            .getJSONArray("notifications");

                    Log.i("Inside JSON ", "Parsing JsonArray Length "
                            + jsonArray.length());
                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        NoticeItemData noticeData = new NoticeItemData();
                        // Each array element wraps its fields in a "notification" object; any
                        // missing field throws a JSONException that ends the loop.
                        JSONObject jsonObj = jsonArray.getJSONObject(i)
                                .getJSONObject("notification");
                        {
                            noticeData.id = String.valueOf(jsonObj
                                    .getLong("id"));
                            noticeData.notificationType = jsonObj
                                    .getString("notification_type");
                            noticeData.contentType = jsonObj
                                    .getString("attachment_content_type");
                            noticeData.details = jsonObj
                                    .getString("description");
                            noticeData.title = jsonObj.getString("title");
                            // attachment is a path appended to BASE_URL, so the extension check
                            // below sees the full URL.
                            noticeData.location = NewHelper.BASE_URL + jsonObj.getString("attachment");
                            // A missing content type, whether empty or the text "null" that
                            // getString returns for a JSON null, gets default_icon; otherwise the
                            // icon comes from the URL's extension.
                            if((noticeData.contentType != null) && (!noticeData.contentType.equalsIgnoreCase("")) && (!noticeData.contentType.equalsIgnoreCase("null")))
                            {
                                // Example: a location ending in "/files/report.PDF" yields "PDF",
                                // which equalsIgnoreCase matches to pdf_icon. An extension outside
                                // the four groups, or no extension at all, leaves resourceId as
                                // NoticeItemData set it.
                                String fileExtension = MimeTypeMap.getFileExtensionFromUrl(noticeData.location);
                                if(fileExtension.equalsIgnoreCase("pdf"))
                                {
                                    noticeData.resourceId = R.drawable.pdf_icon;
                                }
                                else if(fileExtension.equalsIgnoreCase("jpeg") || fileExtension.equalsIgnoreCase("jpg") || fileExtension.equalsIgnoreCase("png"))
                                {
                                    noticeData.resourceId = R.drawable.image_icon;
                                }
                                else if(fileExtension.equalsIgnoreCase("text") || fileExtension.equalsIgnoreCase("txt"))
                                {
                                    noticeData.resourceId = R.drawable.text_icon;
                                }
                                else if(fileExtension.equalsIgnoreCase("doc") || fileExtension.equalsIgnoreCase("docx"))
                                {
                                    noticeData.resourceId = R.drawable.doc_icon;
                                }
                            }
                            else
                            {
                                noticeData.resourceId = R.drawable.default_icon;
                            }
                        }

                        if (noticeData != null) {
                            noticesList.add(noticeData);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response == null || response.equals("") ? null : noticesList;
        }

        @Override
        protected void onPostExecute(ArrayList<NoticeItemData> noticesList) {
            // Runs on the UI thread, so it may update the ListView directly.
            super.onPostExecute(noticesList);
            try {
                // AsyncTask skips onPostExecute after cancel(), so a cancelled load never reaches
                // setListContent. A failed load shows the list of the last load, as offline.
                if (noticesList != null) {
                    getListContentImpl.setListContent(noticesList);
                } else {
                    Helper.noConnection(getActivity());
                    setAdapter(ProfilebookApplication.noticesList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (pDialog != null) {
                    pDialog.dismiss();
                }
            }
        }

        @Override
        protected void onCancelled() {
            // onPostExecute does not run after cancel(), so the dialog is dismissed here.
            pDialog.dismiss();
        }

    }


}
