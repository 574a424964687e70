package ixdenor.selfiecamera.makeup.photoeditor.model;

import java.util.ArrayList;

/**
 * The pictures of a story item: {"candidates":[{"url":"..."}, ...]}.
 */
public class ImageVersionModel {
    public ArrayList<CandidatesModel> candidates;

    public ArrayList<CandidatesModel> getCandidates() {
        return candidates;
    }
}
