package ixdenor.selfiecamera.makeup.photoeditor.model;

import java.util.ArrayList;

/**
 * One story item: {"id":"...","media_type":1|2,"image_versions2":{...},"video_versions":[...]}.
 * Media type 2 is a video; its image versions are the cover pictures.
 */
public class ItemModel {
    public String id;
    public int media_type;
    public ImageVersionModel image_versions2;
    public ArrayList<VideoVersionModel> video_versions;

    public String getId() {
        return id;
    }

    public int getMedia_type() {
        return media_type;
    }

    public ImageVersionModel getImage_versions2() {
        return image_versions2;
    }

    public ArrayList<VideoVersionModel> getVideo_versions() {
        return video_versions;
    }
}
