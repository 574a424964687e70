package ixdenor.selfiecamera.makeup.photoeditor.interfaces;

/**
 * A list adapter that tells its registered observers about each share/delete/save action.
 */
public interface Subject {
    void register(Observer observer);

    void unregister(Observer observer);

    void notifyObservers();
}
