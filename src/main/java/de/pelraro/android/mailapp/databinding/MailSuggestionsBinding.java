/*
 * Gives typed access to the single checkbox of the mail_suggestions layout. Instances come from
 * static inflate and bind factories that pass this layout resource to the data binding library.
 * The layout declares no variables, so the binding carries only the checkbox reference.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;

public abstract class MailSuggestionsBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbSuggestion;

  /**
   * Keeps the checkbox that the subclass located.
   */
  protected MailSuggestionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbSuggestion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbSuggestion = cbSuggestion;
  }

  /**
   * Inflates under root with the default component; attachToRoot decides whether the view is added
   * to root.
   */
  @NonNull
  public static MailSuggestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MailSuggestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
    return ViewDataBinding.<MailSuggestionsBinding>inflateInternal(inflater, R.layout.mail_suggestions, root, attachToRoot, _bindingComponent);
  }

  @NonNull
  public static MailSuggestionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and never attaches the result.
   */
  @Deprecated
  @NonNull
  public static MailSuggestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    return ViewDataBinding.<MailSuggestionsBinding>inflateInternal(inflater, R.layout.mail_suggestions, null, false, _bindingComponent);
  }

  @NonNull
  public static MailSuggestionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the library's binding for an existing view, which should come from mail_suggestions.
   */
  @Deprecated
  @NonNull
  public static MailSuggestionsBinding bind(@NonNull View view, @Nullable Object _bindingComponent) {
    return (MailSuggestionsBinding)bind(_bindingComponent, view, R.layout.mail_suggestions);
  }
}
