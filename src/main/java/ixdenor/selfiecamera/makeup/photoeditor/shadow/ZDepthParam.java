package ixdenor.selfiecamera.makeup.photoeditor.shadow;

/**
 * The depth settings handed to a Shadow; Shadow.setParameter is its only use.
 */
public class ZDepthParam {
}
