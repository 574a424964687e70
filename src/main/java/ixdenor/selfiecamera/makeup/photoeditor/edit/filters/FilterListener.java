package ixdenor.selfiecamera.makeup.photoeditor.edit.filters;

public interface FilterListener {
    /** filterName is the CGE config of the chosen filter ("" for none). */
    void onFilterSelected(String filterName);
}
