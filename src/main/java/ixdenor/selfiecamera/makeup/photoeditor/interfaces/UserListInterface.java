package ixdenor.selfiecamera.makeup.photoeditor.interfaces;

import ixdenor.selfiecamera.makeup.photoeditor.model.TrayModel;

/**
 * Told when a user of the story tray is tapped (UserListAdapter).
 */
public interface UserListInterface {
    void userListClick(int position, TrayModel tray);
}
