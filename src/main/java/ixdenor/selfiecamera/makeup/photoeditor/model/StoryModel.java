package ixdenor.selfiecamera.makeup.photoeditor.model;

import java.util.ArrayList;

/**
 * The story tray: {"tray":[{"user":{...}}, ...]}, one entry for each user with stories.
 */
public class StoryModel {
    public ArrayList<TrayModel> tray;

    public ArrayList<TrayModel> getTray() {
        return tray;
    }
}
