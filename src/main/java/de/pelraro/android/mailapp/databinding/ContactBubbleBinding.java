/*
 * Gives typed access to the contact_bubble layout. It exposes the layout's one TextView,
 * tokenName, and has static factories that either inflate the layout or wrap a view already
 * inflated from it. The overloads without a component pass DataBindingUtil.getDefaultComponent()
 * on to the component overloads, which give the layout id to ViewDataBinding. A concrete subclass
 * does the view lookup and the rebinding.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;

public abstract class ContactBubbleBinding extends ViewDataBinding {
  /**
   * Assigned once by the constructor; the subclass passes in the view it found under the
   * token_name id.
   */
  @NonNull
  public final TextView tokenName;

  protected ContactBubbleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tokenName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tokenName = tokenName;
  }

  @NonNull
  public static ContactBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload, using the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ContactBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters for the inflated tree and, when attachToRoot is true, also
    // becomes its parent.
    return ViewDataBinding.<ContactBubbleBinding>inflateInternal(inflater, R.layout.contact_bubble, root, attachToRoot, component);
  }

  @NonNull
  public static ContactBubbleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ContactBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must add the returned binding's root view to a
    // hierarchy itself.
    return ViewDataBinding.<ContactBubbleBinding>inflateInternal(inflater, R.layout.contact_bubble, null, false, component);
  }

  public static ContactBubbleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ContactBubbleBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds the binding for a view already inflated from contact_bubble and narrows the general
    // ViewDataBinding result to this type.
    return (ContactBubbleBinding)bind(component, view, R.layout.contact_bubble);
  }
}
