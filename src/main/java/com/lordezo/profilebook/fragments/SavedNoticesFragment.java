/*
 * Lists the notices saved in the local NoticesDatabase and adds new ones on request.
 * NoticesListFragment hands items here through OnListItemSelectedListener. addSelectedItem inserts
 * a notice only when its id is not yet stored, then reloads the whole list from the database.
 * getNoticesListFromDB opens the database, reads every saved notice, closes it and rebuilds the
 * adapter; it also runs once when the host activity is created.
 */
package com.lordezo.profilebook.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lordezo.profilebook.R;
import com.lordezo.profilebook.notification.NoticeItemData;
import com.lordezo.profilebook.notification.NoticesDatabase;
import com.lordezo.profilebook.notification.NoticesListAdapter;

import java.util.ArrayList;

public class SavedNoticesFragment extends Fragment implements NoticesListFragment.OnListItemSelectedListener {
    /**
     * Overwritten by each newInstance call, so it holds the last fragment created.
     */
    public static SavedNoticesFragment savedNoticesFragmentInstance;
    View rootView;
    static String ARG_SECTION_NUMBER = "argument_section_number";
    private ListView swipeListView;
    public NoticesListAdapter adapter;

    public static SavedNoticesFragment newInstance(int sectionNumber) {
        savedNoticesFragmentInstance = new SavedNoticesFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        savedNoticesFragmentInstance.setArguments(args);
        return savedNoticesFragmentInstance;
    }

    @Override
    public void addSelectedItem(NoticeItemData item) {
        try {
            // A new database helper is opened and closed on each call, so no connection is held
            // between saves.
            NoticesDatabase dataBase = new NoticesDatabase(getActivity());
            dataBase.open();
            // The id is the duplicate key: saving the same notice twice logs it and inserts
            // nothing, but the list is still reloaded.
            if (!dataBase.ProjectExistsInDatabase(item.id)) {
                dataBase.insert(item);
                Log.w("SavedNoticesListAdapter",
                        "SavedNoticesListAdapter  DataBase ID---- "
                                + item.id);
            } else {
                Log.w("SavedNoticesListAdapter",
                        "SavedNoticesListAdapter DataBase ID--- "
                                + item.id);
            }
            if (dataBase != null) {
                dataBase.close();
            }
            Log.i("SavedNoticesListAdapter",
                    " Saved NotifyListAdapter");
            // Clearing the adapter first means the reload below always sets a fresh one. The row
            // is written before this point, so it stays stored even if the view is not created yet
            // and this line throws.
            swipeListView.setAdapter(null);
            getNoticesListFromDB();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.saved_notices_fragment_layout, container, false);
        swipeListView = (ListView) rootView.findViewById(R.id.saved_notices_listVw);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so swipeListView and rootView are set before the list is built.
        getNoticesListFromDB();
    }
    public void getNoticesListFromDB() {
        try {
            NoticesDatabase noticesDatabaseInstance = new NoticesDatabase(
                    getActivity());
            noticesDatabaseInstance.open();
            ArrayList<NoticeItemData> noticeList = noticesDatabaseInstance.getSavedNoticesList();
            // The database is closed before the adapter is built, working only from the ArrayList
            // already returned.
            if (noticesDatabaseInstance != null) {
                noticesDatabaseInstance.close();
            }
            // An empty result shows the no-saved-notices text and keeps the ListView's current
            // adapter, which addSelectedItem has just cleared. The adapter is built with true and
            // no listener, unlike the server list.
            if (noticeList.size() > 0) {
                adapter = new NoticesListAdapter(getActivity(), R.layout.notice_list_item_composer_layout, noticeList, true);
                swipeListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                rootView.findViewById(R.id.no_saved_notice_txtvw)
                        .setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.no_saved_notice_txtvw)
                        .setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
