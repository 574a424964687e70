/*
 * Holds one tray user as read from the server's JSON: the public fields carry the JSON keys'
 * names, and the getters return them unchanged.
 */
package ixdenor.selfiecamera.makeup.photoeditor.model;

/**
 * A user of the tray: {"pk":"...","full_name":"...","profile_pic_url":"..."}.
 */
public class UserModel {
    public String pk;
    public String full_name;
    public String profile_pic_url;

    public String getPk() {
        return pk;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getProfile_pic_url() {
        return profile_pic_url;
    }
}
