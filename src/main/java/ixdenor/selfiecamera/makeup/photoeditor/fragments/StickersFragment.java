/*
 * Shows one sticker category in a four-column grid and fetches it only when needed. onCreateView
 * reads the thumb, zip and lock arguments set by getInstance. It stops at the locked message when
 * the category is locked and not purchased; otherwise it looks for the category's folder under app
 * files. A present folder is listed at once. A missing one is downloaded to the cache and unpacked
 * into a temporary folder that is renamed when complete, then listed. A tapped cell's file is
 * decoded and passed to the activity if it implements OnClickStickerListener.
 */
package ixdenor.selfiecamera.makeup.photoeditor.fragments;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.download.DownloadTask;
import app.download.Downloader;
import app.resource.ProcessCallback;
import app.resource.ProcessCallbackWrapper;
import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.adapter.StickerGrid1;
import ixdenor.selfiecamera.makeup.photoeditor.constatns.BaseUrl;
import ixdenor.selfiecamera.makeup.photoeditor.edit.utils.SharePreferenceUtil;
import ixdenor.selfiecamera.makeup.photoeditor.model.ModelStatus;
import ixdenor.selfiecamera.makeup.photoeditor.util.OnClickStickerListener;
import ixdenor.selfiecamera.makeup.photoeditor.util.RecyclerTouchListener;

/**
 * One page of a sticker sheet: the stickers of one category. Its zip is downloaded and unpacked
 * into app storage the first time, then the stickers show in a grid and a tap hands the sticker's
 * bitmap to the host's OnClickStickerListener. A locked category shows as locked until the app is
 * purchased.
 */
public class StickersFragment extends Fragment {
    /**
     * Views bound in onCreateView. The adapter stays null for a locked category, so nothing on
     * that path may use it.
     */
    public RecyclerView rvStickers;
    public ImageView imgThumb;
    public TextView tvStatus;
    public StickerGrid1 adapter;

    /**
     * The arguments go in a Bundle so they survive re-creation of the fragment; the zip url's last
     * path segment also names the sticker folder.
     */
    public static StickersFragment getInstance(String thumbUrl, String zipUrl, boolean isLock) {
        StickersFragment fragment = new StickersFragment();
        Bundle args = new Bundle();
        args.putString("thumb", thumbUrl);
        args.putString("zip", zipUrl);
        args.putBoolean("lock", isLock);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.beauty_fragment_stickers, container, false);
        rvStickers = view.findViewById(R.id.rvStickers);
        imgThumb = view.findViewById(R.id.imgThumb);
        tvStatus = view.findViewById(R.id.tvStatus);
        // The thumbnail shows while the page is locked or loading; showStickers hides it.
        Glide.with(this).load(BaseUrl.resolve(getArguments().getString("thumb"))).into(imgThumb);
        // The lock is checked each time the view is made, so a purchase unlocks the page the next
        // time it is created.
        if (getArguments().getBoolean("lock") && !SharePreferenceUtil.isPurchased(getContext())) {
            tvStatus.setText(R.string.sticker_locked);
            return view;
        }
        adapter = new StickerGrid1(getContext());
        rvStickers.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rvStickers.setAdapter(adapter);
        rvStickers.addOnItemTouchListener(new RecyclerTouchListener(getContext(), rvStickers, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Skips negative positions and hosts that don't take stickers. The sticker's file
                // is decoded again on each tap.
                if (position >= 0 && getActivity() instanceof OnClickStickerListener) {
                    ((OnClickStickerListener) getActivity()).addSticker(BitmapFactory.decodeFile(adapter.gridlist.get(position).getFull_path()));
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        // Whether the folder exists decides whether to download. unzip renames only a complete
        // folder, so an existing directory means the unpack finished.
        final File folder = stickerFolder();
        if (folder.isDirectory()) {
            showStickers(folder);
        } else {
            download(folder);
        }
        return view;
    }

    /**
     * Where the category's stickers are kept: files/stickers/<zip name>.
     */
    public File stickerFolder() {
        // For example, a zip url ending in /animals.zip gives files/stickers/animals. Two
        // categories whose zip files share a name share one folder.
        String name = Uri.parse(getArguments().getString("zip")).getLastPathSegment().replace(".zip", "");
        return new File(new File(requireContext().getFilesDir(), "stickers"), name);
    }

    private void download(final File folder) {
        tvStatus.setText(R.string.sticker_loading);
        // The zip lands in the cache dir under the folder's name. It is deleted after the unpack
        // attempt, whether that succeeded or not.
        final File zip = new File(requireContext().getCacheDir(), folder.getName() + ".zip");
        final Downloader downloader = new Downloader();
        downloader.executor.execute(new DownloadTask(downloader, BaseUrl.resolve(getArguments().getString("zip")), zip.getPath(),
                new ProcessCallbackWrapper(new ProcessCallback() {
                    @Override
                    public void onSuccess(String path) {
                        try {
                            // Unpacking runs inside the success callback, before the grid is
                            // filled.
                            unzip(zip, folder);
                            // The fragment may have been removed during the download. Then the
                            // folder is kept for next time, but no views are touched.
                            if (isAdded()) {
                                showStickers(folder);
                            }
                        } catch (IOException e) {
                            // An unpack error is shown the same way as a failed download.
                            onFailure();
                        }
                        zip.delete();
                    }

                    @Override
                    public void onFailure() {
                        // A failed download is reported on the download thread.
                        downloader.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded()) {
                                    tvStatus.setText(R.string.sticker_download_failed);
                                }
                            }
                        });
                    }
                })));
    }

    /**
     * Unpacks the zip's files into a new folder, which appears under its name only when complete.
     */
    public static void unzip(File zip, File folder) throws IOException {
        // Files are written into folder.part first: stickers/animals.part becomes stickers/animals
        // only after the last entry is written.
        File parts = new File(folder.getPath() + ".part");
        // Also creates the stickers directory when it is absent.
        parts.mkdirs();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                // Directory entries are skipped; their files still arrive, flattened into the one
                // folder.
                if (entry.isDirectory()) {
                    continue;
                }
                // Only the file name is kept, so no entry can write outside the folder.
                try (OutputStream out = new FileOutputStream(new File(parts, new File(entry.getName()).getName()))) {
                    // read returns -1 at the end of the current entry, which ends this copy loop
                    // for that file.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
        // renameTo fails if the target already exists or cannot be made. The IOException then
        // reaches the caller, which shows the failure.
        if (!parts.renameTo(folder)) {
            throw new IOException("Cannot keep " + folder);
        }
    }

    private void showStickers(File folder) {
        File[] files = folder.listFiles();
        // Sorting by path gives a fixed grid order, since listFiles returns files in no defined
        // order.
        Arrays.sort(files);
        ArrayList<ModelStatus> list = new ArrayList<>();
        for (File file : files) {
            list.add(new ModelStatus(file.getPath(), file.getName(), 0));
        }
        // Replaces the grid's data and redraws it. The thumbnail and status text are hidden once
        // stickers show.
        adapter.setOnlineData(list);
        adapter.notifyDataSetChanged();
        imgThumb.setVisibility(View.GONE);
        tvStatus.setVisibility(View.GONE);
    }
}
