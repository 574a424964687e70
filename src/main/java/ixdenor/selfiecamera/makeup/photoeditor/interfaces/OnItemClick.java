package ixdenor.selfiecamera.makeup.photoeditor.interfaces;

/**
 * The host of a story list (StoriesListAdapter keeps it on each row); nothing is called on it.
 */
public interface OnItemClick {
}
