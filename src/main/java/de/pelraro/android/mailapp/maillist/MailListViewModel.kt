/*
 * Keeps mail-list state inside a ViewModel: the set of selected mails, the refresh flag and date,
 * the local and global folder names, and the global search flag.
 */
package de.pelraro.android.mailapp.maillist

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import de.pelraro.android.mailapp.mail.MailObject
import io.reactivex.disposables.CompositeDisposable

class MailListViewModel constructor(application: Application) : AndroidViewModel(application) {
    private val disposables: CompositeDisposable
    /**
     * Holds MailObject instances, not ids; adding and removing depend on MailObject's equals and
     * hashCode, and a mail added twice is kept once.
     */
    private val selectedGlobalIds: MutableSet<MailObject>
    private var isRefreshing: Boolean = false
    private var refreshDate: String? = null


    /**
     * Reading either folder name before its setter has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var folderLocalName: String

    private lateinit var folderGlobalName: String

    private var globalSearch: Boolean = false

    fun getSelectedGlobalIds() = selectedGlobalIds
    fun isRefreshing() = isRefreshing
    fun setRefreshing(refreshing: Boolean) { isRefreshing = refreshing }
    fun getRefreshDate() = refreshDate
    fun setRefreshDate(date: String?) { refreshDate = date }
    fun getFolderLocalName() = folderLocalName
    fun setFolderLocalName(name: String) { folderLocalName = name }
    fun getFolderGlobalName() = folderGlobalName
    fun setFolderGlobalName(name: String) { folderGlobalName = name }
    fun getGlobalSearch() = globalSearch
    fun setGlobalSearch(global: Boolean) { globalSearch = global }

    init {
        this.disposables = CompositeDisposable()
        this.selectedGlobalIds = HashSet()
    }

    /**
     * Drops every selected mail not found in objects, e.g. selected {A, B} with objects [B, C]
     * leaves {B}; an empty list clears the selection.
     */
    fun unselectAllMailsExcept(objects: List<MailObject>) {
        selectedGlobalIds.retainAll(objects)
    }

    fun setMailSelected(item: MailObject, selected: Boolean) {
        if (selected) {
            selectedGlobalIds.add(item)
        } else {
            selectedGlobalIds.remove(item)
        }
    }

    fun clearSelectedMails() {
        selectedGlobalIds.clear()
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }




}
