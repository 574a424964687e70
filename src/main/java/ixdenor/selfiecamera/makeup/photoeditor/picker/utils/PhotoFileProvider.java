/*
 * Empty subclass of AndroidX FileProvider; it inherits all of its file URI sharing behavior
 * unchanged.
 */
package ixdenor.selfiecamera.makeup.photoeditor.picker.utils;

import androidx.core.content.FileProvider;

public class PhotoFileProvider extends FileProvider {

}
