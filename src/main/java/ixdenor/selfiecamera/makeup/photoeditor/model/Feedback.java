/*
 * Holds the feedback server's reply in two public fields, which the getters return unchanged.
 */
package ixdenor.selfiecamera.makeup.photoeditor.model;

/**
 * The feedback server's answer: {"status":true|false,"message":"..."}.
 */
public class Feedback {
    public boolean status;
    public String message;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
