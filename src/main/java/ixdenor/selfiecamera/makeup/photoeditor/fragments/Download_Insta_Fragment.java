/*
 * Lists the files in the app's insta folder under the public DCIM directory and shows them in a
 * grid. The list is reloaded when the view is made, when the fragment resumes, and when it becomes
 * visible to the user. init must run first, because getdata fills the shared strings list and uses
 * the grid and the no-data text that init looks up. Each reload clears the list, refills it, sets
 * a new adapter, and shows or hides the no-data text.
 */
package ixdenor.selfiecamera.makeup.photoeditor.fragments;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.adapter.Insta_Download_Adapter;

/**
 * Shows the files in DCIM/<app name>/insta in a two-column grid, newest first.
 */
public class Download_Insta_Fragment extends Fragment {

    public static FrameLayout frmlay;

    public AlertDialog dialog;
    public RecyclerView rvdownload;
    public Insta_Download_Adapter insta_download_adapter;
    public ArrayList<String> strings;
    public TextView txtnodata;


    /**
     * Must run before getdata: it creates the list and finds the grid and the no-data text.
     */
    private void init(View view) {
        strings = new ArrayList<>();
        rvdownload = view.findViewById(R.id.rvdownload);
        txtnodata = view.findViewById(R.id.txtnodata);
    }

    public void getdata() {
        try {
            // strings is null only before init runs.
            if (strings != null) {
                strings.clear();
            }
            File external = new File(Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                    .getAbsolutePath(), getResources().getString(R.string.app_name) + "/insta");

            // When the folder is missing, only the no-data text is shown, and the grid keeps its
            // previous adapter.
            if (external.isDirectory()) {

                File[] list = external.listFiles();
                // Oldest first, so the reverse below puts the newest download on top.
                Arrays.sort(list, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));

                // An unreadable directory gives a null list, and the catch below then shows it
                // empty.
                for (int i = 0; i < list.length; i++) {
                    strings.add(list[i].getAbsolutePath());
                }


                if (strings.size() == 0) {
                    txtnodata.setVisibility(View.VISIBLE);
                } else {
                    txtnodata.setVisibility(View.GONE);
                }

                // A new two-column layout manager and a new adapter are set on every reload,
                // rather than updating the old adapter.
                GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
                rvdownload.setLayoutManager(manager);

                // After the ascending sort, reversing puts the most recently modified file first;
                // for example, files modified at 10, 30 and 20 sort to 10, 20, 30 and are shown as
                // 30, 20, 10.
                Collections.reverse(strings);
                insta_download_adapter = new Insta_Download_Adapter(getActivity(), strings);
                rvdownload.setAdapter(insta_download_adapter);
            } else {
                txtnodata.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // The list was cleared above, so the grid and the no-data text show it empty.
            if (insta_download_adapter != null) {
                insta_download_adapter.notifyDataSetChanged();
            }
            txtnodata.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.insta_download_fragment, container, false);
        init(view);
        getdata();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads so that files saved while the fragment was in the background appear.
        getdata();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before its view is made, onCreateView lists the folder itself.
        if (isVisibleToUser && strings != null) {
            // Shows the text for the list as it stood; getdata then reloads the list and sets the
            // text again.
            if (strings.size() == 0) {
                txtnodata.setVisibility(View.VISIBLE);
            } else {
                txtnodata.setVisibility(View.GONE);
            }
            getdata();
        }
    }
}
