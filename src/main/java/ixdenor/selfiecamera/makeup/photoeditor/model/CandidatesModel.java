package ixdenor.selfiecamera.makeup.photoeditor.model;

/**
 * One picture of a story item: {"url":"..."}.
 */
public class CandidatesModel {
    public String url;

    public String getUrl() {
        return url;
    }
}
