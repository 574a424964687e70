/*
 * Holds six image adjustments, each with a value between its own minimum and maximum and a slider
 * position from 0 to 1 mapped linearly onto that range. Changing one rebuilds a single
 * space-separated config string from all six current values and passes it to
 * PhotoEditor.setAdjustFilter. So every adjustment stays applied, not only the selected one.
 * Tapping a row makes it the selected one, redraws the highlight and hands its model to the
 * AdjustListener.
 */
package ixdenor.selfiecamera.makeup.photoeditor.edit.features.adjust;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.edit.photoeditor.PhotoEditor;

/**
 * The adjustments (brightness, contrast, saturation ...). Together they make one CGE config; the
 * slider sets the selected one's value between its minimum and maximum.
 */
public class AdjustAdapter extends RecyclerView.Adapter<AdjustAdapter.ViewHolder> {

    public Context context;
    public AdjustListener adjustListener;
    public List<AdjustModel> adjustModelList = new ArrayList<>();
    public int selectedIndex = 0;

    public AdjustAdapter(Context context, AdjustListener adjustListener) {
        this.context = context;
        this.adjustListener = adjustListener;
        // The arguments are name, a config template with one %.2f slot, minimum, starting value
        // and maximum. For example, contrast starts at 1.0 in the range 0.5 to 1.5.
        adjustModelList.add(new AdjustModel("Brightness", "@adjust brightness %.2f", -1.0f, 0.0f, 1.0f));
        adjustModelList.add(new AdjustModel("Contrast", "@adjust contrast %.2f", 0.5f, 1.0f, 1.5f));
        adjustModelList.add(new AdjustModel("Saturation", "@adjust saturation %.2f", 0.0f, 1.0f, 2.0f));
        adjustModelList.add(new AdjustModel("Exposure", "@adjust exposure %.2f", -1.0f, 0.0f, 1.0f));
        adjustModelList.add(new AdjustModel("Warmth", "@adjust whitebalance %.2f 1", -1.0f, 0.0f, 1.0f));
        adjustModelList.add(new AdjustModel("Sharpen", "@adjust sharpen %.2f", 0.0f, 0.0f, 5.0f));
    }

    public class AdjustModel {
        public String name;
        public String code;
        public float minValue;
        public float originValue;
        public float maxValue;
        public float intensity;
        /** Where the slider stands for this adjustment, 0 to 1. */
        public float sliderIntensity;

        public AdjustModel(String name, String code, float minValue, float originValue, float maxValue) {
            this.name = name;
            this.code = code;
            this.minValue = minValue;
            this.originValue = originValue;
            this.maxValue = maxValue;
            this.intensity = originValue;
            // Sets the starting slider position: contrast gives (1.0 - 0.5) / (1.5 - 0.5) = 0.5,
            // and sharpen gives 0. With an equal minimum and maximum this would be NaN.
            this.sliderIntensity = (originValue - minValue) / (maxValue - minValue);
        }

        public void setIntensity(PhotoEditor photoEditor, float sliderIntensity, boolean shouldProcess) {
            this.sliderIntensity = sliderIntensity;
            // Maps the 0..1 position back into the range; saturation at 0.25 gives 0 + 2.0 * 0.25
            // = 0.5. Callers passing false only record the value, without re-rendering.
            intensity = minValue + (maxValue - minValue) * sliderIntensity;
            if (shouldProcess) {
                photoEditor.setAdjustFilter(getFilterConfig());
            }
        }
    }

    public String getFilterConfig() {
        StringBuilder config = new StringBuilder();
        for (AdjustModel adjustModel : adjustModelList) {
            if (config.length() > 0) {
                config.append(' ');
            }
            // Locale.US keeps the decimal point a dot whatever the device locale. Sharpen at 2.5
            // appends "@adjust sharpen 2.50".
            config.append(String.format(Locale.US, adjustModel.code, adjustModel.intensity));
        }
        return config.toString();
    }

    public AdjustModel getCurrentAdjustModel() {
        return adjustModelList.get(selectedIndex);
    }

    public void setSelectedAdjust(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Rebinds every row, so both the old and the new selected rows change colour.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.beauty_row_editing_tools, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.txtTool.setText(adjustModelList.get(position).name);
        holder.txtTool.setTextColor(position == selectedIndex ? Color.parseColor("#E91E63") : Color.parseColor("#757575"));
        holder.imgToolIcon.setImageResource(R.drawable.beauty_ic_adjust);
    }

    @Override
    public int getItemCount() {
        return adjustModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgToolIcon;
        public TextView txtTool;

        public ViewHolder(View itemView) {
            super(itemView);
            imgToolIcon = itemView.findViewById(R.id.imgToolIcon);
            txtTool = itemView.findViewById(R.id.txtTool);
            itemView.setOnClickListener(v -> {
                // The selection is updated first, so getCurrentAdjustModel returns the tapped
                // row's model.
                setSelectedAdjust(getAdapterPosition());
                adjustListener.onAdjustSelected(getCurrentAdjustModel());
            });
        }
    }
}
