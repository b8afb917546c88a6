/*
 * Base DialogFragment that fetches MainViewModel and NavigationViewModel from the host activity in
 * onCreate and passes every lifecycle callback, tagged with the subclass name, to MyLog.e. Because
 * both come from ViewModelProvider(requireActivity()), subclasses share those instances with the
 * activity and its other fragments. mvm and nav are only usable from onCreate onward; reading them
 * earlier throws UninitializedPropertyAccessException.
 */
package de.pelraro.android.mailapp.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import de.pelraro.android.mailapp.MainViewModel
import de.pelraro.android.mailapp.NavigationViewModel

open class MailDeDialogFragment : DialogFragment() {

    /**
     * Only subclasses can reassign it, while any caller can read it.
     */
    lateinit var mvm : MainViewModel
        protected set

    protected lateinit var nav : NavigationViewModel

    /**
     * Null while the fragment is not attached, unlike requireActivity, which throws in that case.
     */
    val lifecycleActivity: FragmentActivity? get() = activity

    override fun onCreate(savedInstanceState: Bundle?) {
        MyLog.e(this.javaClass.simpleName,"onCreate")
        super.onCreate(savedInstanceState)
        mvm = ViewModelProvider(requireActivity())[MainViewModel::class.java]
        nav = ViewModelProvider(requireActivity())[NavigationViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        MyLog.e(this.javaClass.simpleName,"onCreateView")
        // Defers to DialogFragment's own view creation, so subclasses provide their content by
        // overriding this or onCreateDialog.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        MyLog.e(this.javaClass.simpleName,"onResume")
        super.onResume()
    }

    override fun onPause() {
        MyLog.e(this.javaClass.simpleName,"onPause")
        super.onPause()
    }

    override fun onDestroyView() {
        MyLog.e(this.javaClass.simpleName,"onDestroyView")
        super.onDestroyView()
    }

    override fun onDestroy() {
        MyLog.e(this.javaClass.simpleName,"onDestroy")
        super.onDestroy()
    }
}
