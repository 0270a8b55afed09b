/*
 * Generic over the item type; PhotoRepository passes ImageFile groups in the order each album
 * first appears.
 */
package app.common.media.loader;

import java.util.List;

import app.photo.model.ImageGroup;

/**
 * Receives the photos a media-store load found, grouped by album.
 */
public interface ListCallback<T> {
    void onLoaded(List<ImageGroup<T>> groups);
}
