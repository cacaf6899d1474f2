/*
 * Binds notice records to list rows and handles taps and long-presses on them. A tap shows a
 * text-only notice in a dialog. For a notice with a content type, a tap opens the saved file from
 * the folder given by Helper.IsFolderPresent, or, if the file is absent, either drops the stale
 * record or starts a download. A long-press asks for confirmation, then deletes the database row,
 * any saved file, and the adapter entry. fromnoticesDatabaseFlag selects the behaviour: when it is
 * false, taps also report the item to mCallBack, which only the second constructor sets.
 */
package com.lordezo.profilebook.notification;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordezo.profilebook.R;
import com.lordezo.profilebook.fragments.NoticesListFragment;
import com.lordezo.profilebook.helper.DownloadFileFromURL;
import com.lordezo.profilebook.helper.Helper;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

public class NoticesListAdapter extends ArrayAdapter<NoticeItemData> {

    Context context;
    List<NoticeItemData> list;
    /**
     * Folder in which files are looked up and saved; reassigned after an IOException in
     * onClickOfFrontView.
     */
    File folder;
    NoticesListFragment.OnListItemSelectedListener mCallBack;
    NoticesDatabase noticesDatabase;

    /**
     * True when the rows came from the notices database: taps then never call mCallBack, and a
     * missing file removes the record instead of being downloaded.
     */
    boolean fromnoticesDatabaseFlag;

    /**
     * Leaves mCallBack null; the flag-false paths call it inside try blocks that print any
     * exception.
     */
    public NoticesListAdapter(Context context, int layoutResourceId, List<NoticeItemData> list, boolean fromnoticesDatabaseFlag) {
        super(context, layoutResourceId, list);
        this.context = context;
        this.list = list;
        this.folder = Helper.IsFolderPresent(context);
        this.fromnoticesDatabaseFlag = fromnoticesDatabaseFlag;

        noticesDatabase = new NoticesDatabase(context);
        // open() returns the object to use, so its result replaces the unopened instance.
        noticesDatabase = noticesDatabase.open();

    }

    public NoticesListAdapter(Context context, int layoutResourceId, List<NoticeItemData> list, boolean fromnoticesDatabaseFlag, NoticesListFragment.OnListItemSelectedListener mCallBack) {
        super(context, layoutResourceId, list);
        this.context = context;
        this.list = list;
        this.folder = Helper.IsFolderPresent(context);
        this.fromnoticesDatabaseFlag = fromnoticesDatabaseFlag;
        this.mCallBack = mCallBack;

        noticesDatabase = new NoticesDatabase(context);
        noticesDatabase = noticesDatabase.open();

    }

    /**
     * Reuses the ViewHolder kept in convertView's tag, so findViewById runs once per inflated row.
     * The listeners are set on every bind so they capture this position and content type, not
     * those of the row's earlier use.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Copied into a final local so the anonymous listeners below can capture it.
        final int pos = position;
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = View.inflate(context, R.layout.notice_list_item_composer_layout, null);

            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.file_type_icon);
            viewHolder.documentTitleTxtvw = (TextView) convertView.findViewById(R.id.document_title);
            viewHolder.documentDescriptionTxtvw = (TextView) convertView.findViewById(R.id.document_description);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final String content_type = list.get(pos).contentType;

        viewHolder.imageView.setImageResource(list.get(pos).resourceId);
        // The empty-string prefix turns a null title into the text "null" instead of passing null
        // to setText.
        viewHolder.documentTitleTxtvw.setText("" + list.get(position).title);
        viewHolder.documentDescriptionTxtvw.setText("" + list.get(position).details);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickOfFrontView(pos, content_type);

            }
        });

        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Returning true consumes the long press, so the click listener does not also
                // fire.
                removeItemFromList(pos, content_type);
                return true;
            }
        });

        return convertView;
    }

    /**
     * Shows a confirmation dialog. On OK it deletes the database row by id and, for entries with a
     * content type, the saved file. It then removes the item from the adapter.
     */
    public void removeItemFromList(final int position, final String contentType){

        LayoutInflater inflater = LayoutInflater.from(context);
        View notecard = inflater.inflate(R.layout.notices_dialog_layout, null);
        TextView textView;

        if(notecard != null){
            textView = (TextView) notecard.findViewById(R.id.dialog_msg);
            textView.setText(" Do you want to remove the record.");
        }

        AlertDialog.Builder adBuilder = new AlertDialog.Builder(context)
                .setView(notecard)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        try {

                            // A literal "null" counts as no content type here, matched
                            // case-sensitively, unlike the case-insensitive check in
                            // onClickOfFrontView.
                            if( contentType != null && !contentType.equals("null") ) {

                                String file_url = list.get(position).location;
                                String fileName;
                                // The file name is the last path segment before any query. For
                                // "docs/a.pdf?x=1", lastIndexOf('/') searching back from the '?'
                                // gives index 4, so the substring from 5 to 10 is "a.pdf". Without
                                // a '?', everything after the last '/' is used.
                                if (!file_url.contains("?")) {
                                    fileName = file_url.substring(file_url.lastIndexOf('/') + 1, file_url.length());
                                } else {
                                    fileName = file_url.substring(file_url.lastIndexOf('/', file_url.indexOf('?')) + 1, file_url.indexOf('?'));
                                }

                                File file = new File(folder, fileName);
                                // The database row goes whether or not the file was downloaded.
                                if(noticesDatabase != null) {
                                    noticesDatabase.deleteNotification(list.get(position).id);
                                }else
                                    Log.w("DataBase Object is ","coming null: "+noticesDatabase);

                                if (file.exists()) {

                                    if (file.delete()) {
                                        Toast.makeText(context, "File deleted successfully", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }else{
                                if(noticesDatabase != null) {
                                    noticesDatabase.deleteNotification(list.get(position).id);
                                }else
                                    Log.w("DataBase Object is ","coming null: "+noticesDatabase);
                            }

                            // ArrayAdapter.remove notifies observers, so the row disappears from
                            // the list.
                            remove(list.get(position));

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        dialogInterface.dismiss();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

        adBuilder.show();

    }

    /**
     * Chooses an action by content type and flag. A text-only notice shows its details. A file
     * notice opens the local copy if it exists; otherwise it removes the stale record or downloads
     * the file. The catch blocks at the end handle the failures of all branches.
     */
    public void onClickOfFrontView(int pos, String typeOfContent) {

        LayoutInflater inflater;

        inflater = LayoutInflater.from(context);
        View notecard = inflater.inflate(R.layout.notices_dialog_layout, null);
        TextView textView;

        if(notecard != null){
            textView = (TextView) notecard.findViewById(R.id.dialog_msg);
            textView.setText(" " + list.get(pos).details);
        }

        try {

            // Null, or "null" in any letter case, means the notice carries only text.
            if ((typeOfContent==null)||typeOfContent.equalsIgnoreCase("null")) {

                if (fromnoticesDatabaseFlag) {

                    AlertDialog.Builder adBuilder = new AlertDialog.Builder(context)
                            .setView(notecard)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });

                    adBuilder.show();

                } else {

                    try {
                        // Reports the item to the host first; a failure here does not stop the
                        // dialog.
                        mCallBack.addSelectedItem(list.get(pos));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    AlertDialog.Builder adBuilder = new AlertDialog.Builder(context)
                            .setView(notecard)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });

                    adBuilder.show();

                }

            } else {

                String file_url = list.get(pos).location;
                // A null or empty location makes the tap do nothing.
                if(file_url != null && !file_url.equals("")) {
                    String fileName;
                    if (!file_url.contains("?")) {
                        fileName = file_url.substring(file_url.lastIndexOf('/') + 1, file_url.length());
                    } else {
                        fileName = file_url.substring(file_url.lastIndexOf('/', file_url.indexOf('?')) + 1, file_url.indexOf('?'));
                    }

                    File file = new File(folder, fileName);
                    // A database-backed entry whose file is gone is dropped from the database and the
                    // list, and the user is told. Otherwise, the file is downloaded.
                    if (!file.exists()) {
                        if(fromnoticesDatabaseFlag){

                            try {
                                textView = (TextView) notecard.findViewById(R.id.dialog_msg);
                                textView.setText(" File your trying to access is no longer available.");

                                AlertDialog.Builder adBuilder = new AlertDialog.Builder(context)
                                        .setView(notecard)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                notifyDataSetChanged();
                                                dialogInterface.dismiss();
                                            }
                                        });

                                adBuilder.show();

                                if(noticesDatabase != null) {
                                    // The id is passed as a string; the database object is passed
                                    // in as well.
                                    noticesDatabase.DeleteRecordFromNoticesList(list.get(pos).id + "", noticesDatabase);
                                }
                                // Runs right after show(), so the item leaves the list while the
                                // dialog is still open; OK only calls notifyDataSetChanged again.
                                remove(list.get(pos));

                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }else {
                            if (Helper.isConnected(context)) {

                                // An empty placeholder is created before downloading. A failed or
                                // cancelled download removes it, so a later tap fetches it again.
                                file.createNewFile();

                                // Spaces are escaped for the request: "my file.pdf" becomes
                                // "my%20file.pdf". fileName keeps the unescaped name, so the saved
                                // file matches the name that later lookups derive.
                                String fileUrl = (list.get(pos).location).replace(" ", "%20");

                                new DownloadFileFromURL(context, file, list.get(pos), false, mCallBack).execute(fileUrl, fileName);
                            } else {
                                Helper.noConnection(context);
                            }
                        }

                    } else {

                        // Only list-sourced entries (flag false) notify mCallBack before the file
                        // is opened.
                        if(!fromnoticesDatabaseFlag){
                            try {
                                mCallBack.addSelectedItem(list.get(pos));
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }

                        // If no installed app can handle the intent from Helper.showPdf,
                        // startActivity throws ActivityNotFoundException, which is caught below.
                        context.startActivity(Helper.showPdf(context, list.get(pos).location, fileName));

                    }
                }
            }
        } catch (ActivityNotFoundException e) {

            // Reuses the same notecard with a message that points the user to install a viewer.
            textView = (TextView) notecard.findViewById(R.id.dialog_msg);
            textView.setText(" Install appropriate application to view contents.");

            AlertDialog.Builder adBuilder = new AlertDialog.Builder(context)
                    .setView(notecard)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });

            adBuilder.show();

            e.printStackTrace();

        } catch (MalformedURLException e) {
            e.printStackTrace();

        } catch (IOException e) {
            // An IOException, for example from createNewFile, resolves the folder again so a later
            // tap can retry. The current tap shows nothing to the user.
            folder = Helper.IsFolderPresent(context);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Holds a row's child views so they are looked up once per inflated row. getView fills only
     * the two text views and the icon.
     */
    public class ViewHolder{
        TextView documentTitleTxtvw =  null;
        TextView documentDescriptionTxtvw =  null;
        ImageView imageView =  null;
        Button saveBtn, deleteBtn;

    }

}
