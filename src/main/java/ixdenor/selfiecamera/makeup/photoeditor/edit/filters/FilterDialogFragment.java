/*
 * Previews a bitmap with a horizontal row of filter thumbnails. Tapping a thumbnail makes
 * FilterViewAdapter call onFilterSelected with its config. That call re-filters the untouched
 * source through FilterUtils and puts the result in filterBitmap and the preview. Save hands
 * filterBitmap to the host and closes; close drops it.
 */
package ixdenor.selfiecamera.makeup.photoeditor.edit.filters;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import ixdenor.selfiecamera.makeup.photoeditor.R;

/**
 * Shows a bitmap with a row of filter previews. A tap filters the bitmap; save hands the filtered
 * bitmap (or the bitmap itself when none was picked) to the host and closes.
 */
public class FilterDialogFragment extends DialogFragment implements FilterListener {

    public static final String TAG = "FilterDialogFragment";

    public interface OnFilterSavePhoto {
        void onSaveFilter(Bitmap bitmap);
    }

    public Bitmap bitmap;
    public Bitmap filterBitmap;
    public List<Bitmap> lstFilterBitmap;
    public OnFilterSavePhoto onFilterSavePhoto;
    public ImageView ivPreview;

    public static FilterDialogFragment show(AppCompatActivity appCompatActivity, OnFilterSavePhoto onFilterSavePhoto, Bitmap bitmap, List<Bitmap> lstFilterBitmap) {
        FilterDialogFragment filterDialogFragment = new FilterDialogFragment();
        filterDialogFragment.bitmap = bitmap;
        // filterBitmap starts as the source itself, so saving with no pick returns the same object
        // that was passed in.
        filterDialogFragment.filterBitmap = bitmap;
        filterDialogFragment.lstFilterBitmap = lstFilterBitmap;
        filterDialogFragment.onFilterSavePhoto = onFilterSavePhoto;
        filterDialogFragment.show(appCompatActivity.getSupportFragmentManager(), TAG);
        return filterDialogFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.beauty_fragment_filter_dialog, container, false);
        ivPreview = view.findViewById(R.id.ivPreview);
        // The preview shows filterBitmap, which is still the unfiltered source at this point.
        ivPreview.setImageBitmap(filterBitmap);
        RecyclerView rvFilterView = view.findViewById(R.id.rvFilterView);
        rvFilterView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter reads names and configs from EFFECT_CONFIGS by position. lstFilterBitmap
        // must therefore be in the same order, as the list from FilterUtils.getLstBitmapWithFilter
        // is.
        rvFilterView.setAdapter(new FilterViewAdapter(lstFilterBitmap, this, getContext(), Arrays.asList(FilterUtils.EFFECT_CONFIGS)));
        view.findViewById(R.id.imgSaveFilter).setOnClickListener(v -> {
            // Hands over whatever was picked last; the source bitmap field itself is never
            // replaced.
            onFilterSavePhoto.onSaveFilter(filterBitmap);
            dismiss();
        });
        view.findViewById(R.id.imgCloseFilter).setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onFilterSelected(String filterName) {
        // Each pick filters the original bitmap, not the previous result, so picks do not stack.
        // The empty "Original" config also goes through CGE.
        filterBitmap = FilterUtils.getBitmapWithFilter(bitmap, filterName);
        ivPreview.setImageBitmap(filterBitmap);
    }
}
