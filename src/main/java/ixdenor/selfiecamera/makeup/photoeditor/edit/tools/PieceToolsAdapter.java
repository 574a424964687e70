package ixdenor.selfiecamera.makeup.photoeditor.edit.tools;

import java.util.Arrays;

import ixdenor.selfiecamera.makeup.photoeditor.R;

/**
 * The tools for the selected collage piece, in the same row as the editor's tools. A tap hands the
 * tool's type to the host.
 */
public class PieceToolsAdapter extends EditingToolsAdapter {

    public interface OnPieceFuncItemSelected {
        void onPieceFuncSelected(ToolType toolType);
    }

    public PieceToolsAdapter(OnPieceFuncItemSelected onItemSelected) {
        super(onItemSelected::onPieceFuncSelected, Arrays.asList(
                new ToolModel("Change", R.drawable.beauty_ic_piece_tool, ToolType.CHANGE_PIECE),
                new ToolModel("Filter", R.drawable.beauty_ic_piece_tool, ToolType.FILTER),
                new ToolModel("Crop", R.drawable.beauty_ic_piece_tool, ToolType.CROP),
                new ToolModel("Rotate", R.drawable.beauty_ic_piece_tool, ToolType.ROTATE),
                new ToolModel("Flip H", R.drawable.beauty_ic_piece_tool, ToolType.FLIP_HORIZONTAL),
                new ToolModel("Flip V", R.drawable.beauty_ic_piece_tool, ToolType.FLIP_VERTICAL)));
    }
}
