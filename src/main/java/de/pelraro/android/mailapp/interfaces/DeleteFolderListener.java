/*
 * Callback asked to delete the folder identified by its name.
 */
package de.pelraro.android.mailapp.interfaces;

public interface DeleteFolderListener {
    void delete(String folderName);
}
