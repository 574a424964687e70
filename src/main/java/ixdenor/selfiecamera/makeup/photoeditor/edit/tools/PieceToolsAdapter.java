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
 * The tools for the selected collage piece. A tap hands the tool's type to the host.
 */
public class PieceToolsAdapter extends RecyclerView.Adapter<PieceToolsAdapter.ViewHolder> {

    public interface OnPieceFuncItemSelected {
        void onPieceFuncSelected(ToolType toolType);
    }

    public List<EditingToolsAdapter.ToolModel> mToolList = new ArrayList<>();
    public OnPieceFuncItemSelected mOnItemSelected;

    public PieceToolsAdapter(OnPieceFuncItemSelected onItemSelected) {
        mOnItemSelected = onItemSelected;
        mToolList.add(new EditingToolsAdapter.ToolModel("Change", R.drawable.beauty_ic_piece_tool, ToolType.CHANGE_PIECE));
        mToolList.add(new EditingToolsAdapter.ToolModel("Filter", R.drawable.beauty_ic_piece_tool, ToolType.FILTER));
        mToolList.add(new EditingToolsAdapter.ToolModel("Crop", R.drawable.beauty_ic_piece_tool, ToolType.CROP));
        mToolList.add(new EditingToolsAdapter.ToolModel("Rotate", R.drawable.beauty_ic_piece_tool, ToolType.ROTATE));
        mToolList.add(new EditingToolsAdapter.ToolModel("Flip H", R.drawable.beauty_ic_piece_tool, ToolType.FLIP_HORIZONTAL));
        mToolList.add(new EditingToolsAdapter.ToolModel("Flip V", R.drawable.beauty_ic_piece_tool, ToolType.FLIP_VERTICAL));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.beauty_row_editing_tools, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        EditingToolsAdapter.ToolModel item = mToolList.get(position);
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
            itemView.setOnClickListener(v -> mOnItemSelected.onPieceFuncSelected(mToolList.get(getAdapterPosition()).mToolType));
        }
    }
}
