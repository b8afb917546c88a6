package de.pelraro.android.mailapp.onlineStorage

import com.google.gson.JsonElement
import de.pelraro.android.mailapp.api.ApiResultListener

/**
 * This class handles the result of the read request which was made in [OnlineStorageFilesFragment.readFilesFromApi].
 *
 * @property fragment is needed to update GUI stuff based on the results.
 *
 * @see ApiResultListener
 */
class ReadFilesListener(private val fragment: OnlineStorageFilesFragment) : ApiResultListener {
    override fun onResult(output: JsonElement?) {
        if (fragment.lifecycleActivity?.isFinishing == false) {
            fragment.lifecycleActivity?.runOnUiThread {
                // The spinner is stopped before showing files, so even a null result ends the
                // refresh state.
                fragment.swipeRefreshLayout!!.isRefreshing = false
                fragment.isRefreshing = false

                // A null body shows an empty list but leaves the update time and cache unchanged.
                if (output != null) {
                    fragment.updateTime(System.currentTimeMillis())
                    fragment.showFiles(fragment.createCacheFile(output))
                } else {
                    fragment.showFiles(ArrayList())
                }
            }
        }
    }

    override fun onError(e: Throwable) {
        if (fragment.lifecycleActivity?.isFinishing == false) {
            fragment.lifecycleActivity?.runOnUiThread {
                // On error the previously shown files stay visible and only the refresh indicator
                // is reset.
                fragment.swipeRefreshLayout!!.isRefreshing = false
                fragment.isRefreshing = false
            }
        }
    }
}
