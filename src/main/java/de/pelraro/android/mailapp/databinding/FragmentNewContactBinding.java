package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;

/**
 * ViewDataBinding for the fragment_new_contact.xml layout
 */

public abstract class FragmentNewContactBinding extends ViewDataBinding {
  /**
   * Views from fragment_new_contact.xml that have ids: the name fields, the add buttons for each
   * contact detail, the delete button and the scrolling container.
   */
  @NonNull
  public final Button btnAddAddress;

  @NonNull
  public final Button btnAddDate;

  @NonNull
  public final Button btnAddEmail;

  @NonNull
  public final Button btnAddInstantMsgr;

  @NonNull
  public final Button btnAddNotice;

  @NonNull
  public final Button btnAddPhone;

  @NonNull
  public final Button btnAddSocialNtw;

  @NonNull
  public final Button btnAddTitle;

  @NonNull
  public final Button btnAddWebsite;

  @NonNull
  public final Button btnContactDelete;

  @NonNull
  public final EditText etDisplayname;

  @NonNull
  public final EditText etFirstname;

  @NonNull
  public final EditText etSurname;

  @NonNull
  public final LinearLayout llNewContactContainer;

  @NonNull
  public final ScrollView svNewContact;

  /**
   * Arguments come in alphabetical field order, not layout order; the Impl maps each to its
   * binding slot.
   */
  protected FragmentNewContactBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnAddAddress, Button btnAddDate, Button btnAddEmail,
      Button btnAddInstantMsgr, Button btnAddNotice, Button btnAddPhone, Button btnAddSocialNtw,
      Button btnAddTitle, Button btnAddWebsite, Button btnContactDelete, EditText etDisplayname,
      EditText etFirstname, EditText etSurname, LinearLayout llNewContactContainer,
      ScrollView svNewContact) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddAddress = btnAddAddress;
    this.btnAddDate = btnAddDate;
    this.btnAddEmail = btnAddEmail;
    this.btnAddInstantMsgr = btnAddInstantMsgr;
    this.btnAddNotice = btnAddNotice;
    this.btnAddPhone = btnAddPhone;
    this.btnAddSocialNtw = btnAddSocialNtw;
    this.btnAddTitle = btnAddTitle;
    this.btnAddWebsite = btnAddWebsite;
    this.btnContactDelete = btnContactDelete;
    this.etDisplayname = etDisplayname;
    this.etFirstname = etFirstname;
    this.etSurname = etSurname;
    this.llNewContactContainer = llNewContactContainer;
    this.svNewContact = svNewContact;
  }

  @NonNull
  public static FragmentNewContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent that was set through DataBindingUtil, which can be
    // null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the LayoutInflater, the root ViewGroup, and the boolean to attach the root.
   *
   * @param inflater LayoutInflater obj for this binding
   * @param root ViewGroup obj that will refer to the inflated layout
   * @param attachToRoot boolean to tell whether layout is attached to its parent
   * (i.e. root view/ParentView) or not.
   *
   * @return the reference to obj of this binding class
   */
  @NonNull
  @Deprecated
  public static FragmentNewContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root; root is still used for layout
    // params when it is false.
    return ViewDataBinding.<FragmentNewContactBinding>inflateInternal(inflater, R.layout.fragment_new_contact, root, attachToRoot, component);
  }

  /**
   * This method receives only the LayoutInflater.
   *
   * @param inflater LayoutInflater obj for this binding
   * @return the reference to obj of this binding class
   */
  @NonNull
  public static FragmentNewContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the LayoutInflater and a binding component.
   *
   * @param inflater LayoutInflater obj for this binding
   * @return the reference to obj of this binding class
   */
  @NonNull
  @Deprecated
  public static FragmentNewContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view gets no layout params from a container.
    return ViewDataBinding.<FragmentNewContactBinding>inflateInternal(inflater, R.layout.fragment_new_contact, null, false, component);
  }

  @NonNull
  public static FragmentNewContactBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNewContactBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of fragment_new_contact; the cast depends on the layout id passed
    // here.
    return (FragmentNewContactBinding)bind(component, view, R.layout.fragment_new_contact);
  }
}
