/*
 * Holds a mutable list of one album's items; getFiles returns the list itself, so callers add to
 * it directly.
 */
package app.photo.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册（目录）中的图片
 */
public class ImageGroup<T> {

    private final List<T> files = new ArrayList<>();

    public ImageGroup() {
    }

    public List<T> getFiles() {
        return files;
    }
}
