/*
 * Runs two network-backed lists and a downloads tab on one screen. onCreate gives each adapter its
 * list, adds the downloads fragment, shows the stories tab and calls getStories. A tap on a user
 * in the top row comes back through userListClick, which fetches that user's items into the grid.
 * Both requests share the progress bar and follow one pattern: hide the bar, clear the list,
 * refill it from the body when one is present, then notify the adapter. The callbacks change the
 * lists that were passed to the adapters in place and never replace them.
 */
package ixdenor.selfiecamera.makeup.photoeditor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.adapter.StoriesListAdapter;
import ixdenor.selfiecamera.makeup.photoeditor.adapter.UserListAdapter;
import ixdenor.selfiecamera.makeup.photoeditor.fragments.Download_Insta_Fragment;
import ixdenor.selfiecamera.makeup.photoeditor.interfaces.OnItemClick;
import ixdenor.selfiecamera.makeup.photoeditor.interfaces.UserListInterface;
import ixdenor.selfiecamera.makeup.photoeditor.model.ItemModel;
import ixdenor.selfiecamera.makeup.photoeditor.model.StoryModel;
import ixdenor.selfiecamera.makeup.photoeditor.model.TrayModel;
import ixdenor.selfiecamera.makeup.photoeditor.util.NetworkCheck;
import ixdenor.selfiecamera.makeup.photoeditor.util.RestClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Instagram story saver: the users with stories, the stories of the user tapped (view and
 * download, StoriesListAdapter) and, on the second tab, the downloaded stories
 * (Download_Insta_Fragment). Instagram's sign-in is not part of it.
 */
public class InstagramActivity extends AppCompatActivity implements UserListInterface, OnItemClick {
    public RecyclerView rv_users, rv_stories;
    public TextView tv_stories, tv_downloads, txt_nostory;
    public LinearLayout ll_stories;
    public FrameLayout frmlay;
    public ProgressBar pbar;

    /**
     * These are the lists given to the two adapters in onCreate; each callback clears and refills
     * these same objects before notifying.
     */
    public ArrayList<TrayModel> trayModelArrayList = new ArrayList<>();
    public ArrayList<ItemModel> itemModelArrayList = new ArrayList<>();
    public UserListAdapter userListAdapter;
    public StoriesListAdapter storiesListAdapter;
    /**
     * Added to frmlay once in onCreate; after that showTab only shows or hides it.
     */
    public Download_Insta_Fragment download_insta_fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beauty_activity_instagram);
        findViewById(R.id.exitEditMode).setOnClickListener(v -> finish());
        rv_users = findViewById(R.id.rv_users);
        rv_stories = findViewById(R.id.rv_stories);
        tv_stories = findViewById(R.id.tv_stories);
        tv_downloads = findViewById(R.id.tv_downloads);
        txt_nostory = findViewById(R.id.txt_nostory);
        ll_stories = findViewById(R.id.ll_stories);
        frmlay = findViewById(R.id.frmlay);
        pbar = findViewById(R.id.pbar);

        // Users scroll in one horizontal row, and stories fill a grid of three per row.
        rv_users.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The activity passes itself as the UserListInterface, so a tap in the row lands in
        // userListClick.
        userListAdapter = new UserListAdapter(this, trayModelArrayList, this);
        rv_users.setAdapter(userListAdapter);
        rv_stories.setLayoutManager(new GridLayoutManager(this, 3));
        storiesListAdapter = new StoriesListAdapter(this, this, itemModelArrayList);
        rv_stories.setAdapter(storiesListAdapter);

        download_insta_fragment = new Download_Insta_Fragment();
        // commit() only schedules the add, but showTab(false) below does not touch the fragment,
        // so it can run before the fragment is attached.
        getSupportFragmentManager().beginTransaction().add(R.id.frmlay, download_insta_fragment).commit();
        tv_stories.setOnClickListener(v -> showTab(false));
        tv_downloads.setOnClickListener(v -> showTab(true));
        // Stories is the start tab; this first call sets both labels and both panels to a known
        // state.
        showTab(false);
        // Runs on every onCreate, so a recreated activity requests the users again.
        getStories();
    }

    /** Shows the stories or the downloads; the downloads are listed again each time they show. */
    public void showTab(boolean downloads) {
        // The two labels always take opposite selected states, which marks the active tab.
        tv_stories.setSelected(!downloads);
        tv_downloads.setSelected(downloads);
        ll_stories.setVisibility(downloads ? View.GONE : View.VISIBLE);
        frmlay.setVisibility(downloads ? View.VISIBLE : View.GONE);
        if (downloads) {
            // Only the switch to downloads sends a hint; nothing here sends false when the stories
            // tab returns.
            download_insta_fragment.setUserVisibleHint(true);
        }
    }

    /** Loads the users with stories into the top row. */
    public void getStories() {
        // Without a connection nothing is requested and the progress bar stays hidden, so the row
        // keeps whatever it showed before.
        if (!NetworkCheck.isNetworkAvailable(this)) {
            Toast.makeText(this, "No internet connected", Toast.LENGTH_SHORT).show();
            return;
        }
        // Each callback hides the bar first, so it clears on success, on failure and on an empty
        // body alike.
        pbar.setVisibility(View.VISIBLE);
        RestClient.getInstance(this).getService().getStoriesApi().enqueue(new Callback<StoryModel>() {
            @Override
            public void onResponse(Call<StoryModel> call, Response<StoryModel> response) {
                pbar.setVisibility(View.GONE);
                // The list is cleared before the null check, so an error body or a missing tray
                // leaves the row empty rather than stale.
                trayModelArrayList.clear();
                if (response.body() != null && response.body().getTray() != null) {
                    trayModelArrayList.addAll(response.body().getTray());
                } else {
                    Toast.makeText(InstagramActivity.this, "Try again later!", Toast.LENGTH_SHORT).show();
                }
                // Runs in both branches, so the adapter also learns of the cleared list.
                userListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<StoryModel> call, Throwable t) {
                // A network or conversion failure keeps the previous users; only the bar and a
                // toast change.
                pbar.setVisibility(View.GONE);
                Toast.makeText(InstagramActivity.this, "Try again later!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Loads the stories of the user tapped into the grid. */
    @Override
    public void userListClick(int position, TrayModel tray) {
        if (!NetworkCheck.isNetworkAvailable(this)) {
            Toast.makeText(this, "No internet connected", Toast.LENGTH_SHORT).show();
            return;
        }
        pbar.setVisibility(View.VISIBLE);
        // The pk of the tapped tray's user becomes the user_id path segment of the reel request.
        RestClient.getInstance(this).getService().getFullDetailFeed(tray.getUser().getPk()).enqueue(new Callback<TrayModel>() {
            @Override
            public void onResponse(Call<TrayModel> call, Response<TrayModel> response) {
                pbar.setVisibility(View.GONE);
                // Each reply replaces the grid; a null body or a null item list leaves the grid
                // empty.
                itemModelArrayList.clear();
                if (response.body() != null && response.body().getItems() != null) {
                    itemModelArrayList.addAll(response.body().getItems());
                } else {
                    Toast.makeText(InstagramActivity.this, "Try again later!", Toast.LENGTH_SHORT).show();
                }
                // The empty-state text follows the list after every response, but onFailure leaves
                // it as it was.
                txt_nostory.setVisibility(itemModelArrayList.isEmpty() ? View.VISIBLE : View.GONE);
                storiesListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<TrayModel> call, Throwable t) {
                pbar.setVisibility(View.GONE);
                Toast.makeText(InstagramActivity.this, "Try again later!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
