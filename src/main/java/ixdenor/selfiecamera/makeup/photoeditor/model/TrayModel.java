package ixdenor.selfiecamera.makeup.photoeditor.model;

import java.util.ArrayList;

/**
 * One user's stories: {"user":{...},"items":[...]}. The tray leaves out the items; a user's own
 * story feed has them.
 */
public class TrayModel {
    public UserModel user;
    public ArrayList<ItemModel> items;

    public UserModel getUser() {
        return user;
    }

    public ArrayList<ItemModel> getItems() {
        return items;
    }
}
