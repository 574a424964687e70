/*
 * Fills a RecyclerView row with tool buttons and reports which tool was tapped. Each constructor
 * fixes the list once: the photo-editor set, the collage set when isCollage is true, or a list a
 * subclass hands in. Rows come from one layout and are bound by position to a ToolModel's name and
 * icon. Each ViewHolder's click listener looks up the tool at the holder's current adapter
 * position and passes its ToolType to OnItemSelected.
 */
package ixdenor.selfiecamera.makeup.photoeditor.edit.tools;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ixdenor.selfiecamera.makeup.photoeditor.R;

/**
 * The tool row of the photo editor, or with isCollage the tool row of the collage editor. A tap
 * hands the tool's type to the host.
 */
public class EditingToolsAdapter extends RecyclerView.Adapter<EditingToolsAdapter.ViewHolder> {

    /**
     * The host gets only the tapped tool's type, so it chooses its panel by type, not by position.
     */
    public interface OnItemSelected {
        void onToolSelected(ToolType toolType);
    }

    /**
     * The order here is the on-screen order; onBindViewHolder and the click handler both index it
     * by adapter position.
     */
    public List<ToolModel> mToolList = new ArrayList<>();
    public OnItemSelected mOnItemSelected;

    /**
     * Defaults to the photo editor's twelve tools.
     */
    public EditingToolsAdapter(OnItemSelected onItemSelected) {
        this(onItemSelected, false);
    }

    public EditingToolsAdapter(OnItemSelected onItemSelected, boolean isCollage) {
        mOnItemSelected = onItemSelected;
        // The collage set returns early, so the photo-editor tools below are not appended after
        // it.
        if (isCollage) {
            mToolList.add(new ToolModel("Layout", R.drawable.beauty_ic_tool, ToolType.CHANGE_LAYOUT));
            mToolList.add(new ToolModel("Border", R.drawable.beauty_ic_tool, ToolType.CHANGE_BORDER));
            mToolList.add(new ToolModel("Ratio", R.drawable.beauty_ic_tool, ToolType.CHANGE_RADIUS));
            mToolList.add(new ToolModel("Background", R.drawable.beauty_ic_tool, ToolType.CHANGE_BACKGROUND));
            mToolList.add(new ToolModel("Text", R.drawable.beauty_ic_tool, ToolType.TEXT));
            mToolList.add(new ToolModel("Sticker", R.drawable.beauty_ic_tool, ToolType.STICKER));
            mToolList.add(new ToolModel("Filter", R.drawable.beauty_ic_tool, ToolType.FILTER));
            return;
        }
        mToolList.add(new ToolModel("Text", R.drawable.beauty_ic_tool, ToolType.TEXT));
        mToolList.add(new ToolModel("Sticker", R.drawable.beauty_ic_tool, ToolType.STICKER));
        mToolList.add(new ToolModel("Filter", R.drawable.beauty_ic_tool, ToolType.FILTER));
        mToolList.add(new ToolModel("Overlay", R.drawable.beauty_ic_tool, ToolType.OVERLAY));
        mToolList.add(new ToolModel("Adjust", R.drawable.beauty_ic_tool, ToolType.ADJUST));
        mToolList.add(new ToolModel("Draw", R.drawable.beauty_ic_tool, ToolType.DRAWING));
        mToolList.add(new ToolModel("Crop", R.drawable.beauty_ic_tool, ToolType.CROP));
        mToolList.add(new ToolModel("Splash", R.drawable.beauty_ic_tool, ToolType.SPLASH));
        mToolList.add(new ToolModel("Blur", R.drawable.beauty_ic_tool, ToolType.BLUR));
        mToolList.add(new ToolModel("Mosaic", R.drawable.beauty_ic_tool, ToolType.MOSAIC));
        mToolList.add(new ToolModel("Insta", R.drawable.beauty_ic_tool, ToolType.INSTA));
        mToolList.add(new ToolModel("Color Splash", R.drawable.beauty_ic_tool, ToolType.COLOR_SPLASH));
    }

    /** A row of the given tools, as PieceToolsAdapter's. */
    protected EditingToolsAdapter(OnItemSelected onItemSelected, List<ToolModel> toolList) {
        // The list is used as given, not copied, so its size and order decide the row.
        mOnItemSelected = onItemSelected;
        mToolList = toolList;
    }

    /**
     * One button: its label text, the drawable resource id of its icon, and the type reported on
     * tap.
     */
    public static class ToolModel {
        public String mToolName;
        public int mToolIcon;
        public ToolType mToolType;

        public ToolModel(String toolName, int toolIcon, ToolType toolType) {
            mToolName = toolName;
            mToolIcon = toolIcon;
            mToolType = toolType;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.beauty_row_editing_tools, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ToolModel item = mToolList.get(position);
        holder.txtTool.setText(item.mToolName);
        holder.imgToolIcon.setImageResource(item.mToolIcon);
    }

    @Override
    public int getItemCount() {
        return mToolList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgToolIcon;
        public TextView txtTool;

        public ViewHolder(View itemView) {
            super(itemView);
            imgToolIcon = itemView.findViewById(R.id.imgToolIcon);
            txtTool = itemView.findViewById(R.id.txtTool);
            // The position is read at click time, not at bind time, so a reused holder reports the
            // tool it shows now.
            itemView.setOnClickListener(v -> mOnItemSelected.onToolSelected(mToolList.get(getAdapterPosition()).mToolType));
        }
    }
}
