/*
 * Callback receiving the StorageFileObject chosen from a storage listing.
 */
package de.pelraro.android.mailapp.interfaces;

import de.pelraro.android.mailapp.onlineStorage.StorageFileObject;

public interface StorageItemClickListener {
    void onFileSelected(StorageFileObject selection);
}
