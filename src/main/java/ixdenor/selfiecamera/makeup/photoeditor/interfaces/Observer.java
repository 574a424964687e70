package ixdenor.selfiecamera.makeup.photoeditor.interfaces;

import android.content.Context;

/**
 * Gets the share/delete/save counter that a list adapter (a Subject) sends after each action.
 */
public interface Observer {
    void update(String value, Context context);
}
