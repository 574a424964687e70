package ixdenor.selfiecamera.makeup.photoeditor.model;

/**
 * One video of a story item: {"url":"..."}.
 */
public class VideoVersionModel {
    public String url;

    public String getUrl() {
        return url;
    }
}
