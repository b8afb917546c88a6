package de.pelraro.android.mailapp.maillist

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import de.pelraro.android.mailapp.mail.MailObject
import io.reactivex.disposables.CompositeDisposable

class MailListViewModel constructor(application: Application) : AndroidViewModel(application) {
    private val disposables: CompositeDisposable
    /**
     * Holds MailObject instances, not ids, so selection matches by MailObject equality and
     * hashCode.
     */
    val selectedGlobalIds: MutableSet<MailObject>
    var isRefreshing: Boolean = false
    var refreshDate: String? = null


    lateinit var folderLocalName: String

    lateinit var folderGlobalName: String

    var globalSearch: Boolean = false

    init {
        this.disposables = CompositeDisposable()
        this.selectedGlobalIds = HashSet()
    }

    /**
     * Drops every selected mail not in objects, for example after the list was reloaded without
     * them.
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

    /**
     * Disposes pending subscriptions when the ViewModel ends so they do not outlive the screen.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }




}
