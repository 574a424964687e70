package ixdenor.selfiecamera.makeup.photoeditor.model;

/**
 * One listed media file: creations, and the WhatsApp statuses (wpstatus) use the same class.
 */
public class ModelStatus {

    public String full_path;
    public String name;
    public int type;

    public ModelStatus(String full_path, String name, int type) {
        this.full_path = full_path;
        this.name = name;
        this.type = type;
    }

    public String getFull_path() {
        return full_path;
    }

    public int getType() {
        return type;
    }
}
