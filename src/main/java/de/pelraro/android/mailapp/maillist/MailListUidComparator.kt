package de.pelraro.android.mailapp.maillist

import de.pelraro.android.mailapp.cache.MailCache
import de.pelraro.android.mailapp.mail.MailObject

/**
 * Orders mails by the position of their global uid in the cache.
 */
internal class MailListUidComparator constructor(private val cache: MailCache) : Comparator<MailObject> {

    /**
     * Mails whose uid is absent from the cache get index -1 and sort before all cached ones; each
     * call scans the list, so sorting n mails costs about n log n linear searches.
     */
    override fun compare(left: MailObject, right: MailObject): Int {
        return cache.globalUids.indexOf(left.globalUId).compareTo(cache.globalUids.indexOf(right.globalUId))
    }
}
