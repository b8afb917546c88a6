/*
 * Abstract binding for the colour-world settings layout. It exposes save and cancel text views, a
 * background image, a mail list, a horizontal scroll view, a toolbar, and three sets of image
 * views named theme, select and lock. It also holds a bindable ColorWorldViewModel in mVm, which
 * getVm reads and the concrete subclass sets. Instances come from the static inflate methods,
 * which inflate fragment_color_world, or from bind on an existing view. The overloads that take no
 * component use DataBindingUtil's default component.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.settings.ColorWorldViewModel;

public abstract class FragmentColorWorldBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final ImageView ivColorworldBackground;

  /**
   * The lock set has 13 images: 4 to 10 plus 4b, 8b, 9b, 9c, 9d and 10b. Suffixes 1, 2, 3 and Dark
   * have no lock view.
   */
  @NonNull
  public final ImageView lock10;

  @NonNull
  public final ImageView lock10b;

  @NonNull
  public final ImageView lock4;

  @NonNull
  public final ImageView lock4b;

  @NonNull
  public final ImageView lock5;

  @NonNull
  public final ImageView lock6;

  @NonNull
  public final ImageView lock7;

  @NonNull
  public final ImageView lock8;

  @NonNull
  public final ImageView lock8b;

  @NonNull
  public final ImageView lock9;

  @NonNull
  public final ImageView lock9b;

  @NonNull
  public final ImageView lock9c;

  @NonNull
  public final ImageView lock9d;

  @NonNull
  public final ListView mailList;

  /**
   * The select set has the same 17 suffixes as the theme set: 1 to 10, the lettered variants of 4,
   * 8, 9 and 10, and Dark.
   */
  @NonNull
  public final ImageView select1;

  @NonNull
  public final ImageView select10;

  @NonNull
  public final ImageView select10b;

  @NonNull
  public final ImageView select2;

  @NonNull
  public final ImageView select3;

  @NonNull
  public final ImageView select4;

  @NonNull
  public final ImageView select4b;

  @NonNull
  public final ImageView select5;

  @NonNull
  public final ImageView select6;

  @NonNull
  public final ImageView select7;

  @NonNull
  public final ImageView select8;

  @NonNull
  public final ImageView select8b;

  @NonNull
  public final ImageView select9;

  @NonNull
  public final ImageView select9b;

  @NonNull
  public final ImageView select9c;

  @NonNull
  public final ImageView select9d;

  @NonNull
  public final ImageView selectDark;

  /**
   * Each theme image suffix has a select image with the same suffix. Only some suffixes also have
   * a lock image.
   */
  @NonNull
  public final ImageView theme1;

  @NonNull
  public final ImageView theme10;

  @NonNull
  public final ImageView theme10b;

  @NonNull
  public final ImageView theme2;

  @NonNull
  public final ImageView theme3;

  @NonNull
  public final ImageView theme4;

  @NonNull
  public final ImageView theme4b;

  @NonNull
  public final ImageView theme5;

  @NonNull
  public final ImageView theme6;

  @NonNull
  public final ImageView theme7;

  @NonNull
  public final ImageView theme8;

  @NonNull
  public final ImageView theme8b;

  @NonNull
  public final ImageView theme9;

  @NonNull
  public final ImageView theme9b;

  @NonNull
  public final ImageView theme9c;

  @NonNull
  public final ImageView theme9d;

  @NonNull
  public final ImageView themeDark;

  /**
   * This is the only scrolling container exposed by this binding, and it scrolls horizontally.
   */
  @NonNull
  public final HorizontalScrollView themeScrollView;

  @NonNull
  public final LinearLayout toolbar;

  @Bindable
  protected ColorWorldViewModel mVm;

  /**
   * Receives every view as a separate argument in field-name order. Each is stored once and never
   * reassigned, because the fields are final.
   */
  protected FragmentColorWorldBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnCancel, TextView btnSave, ImageView ivColorworldBackground, ImageView lock10,
      ImageView lock10b, ImageView lock4, ImageView lock4b, ImageView lock5, ImageView lock6,
      ImageView lock7, ImageView lock8, ImageView lock8b, ImageView lock9, ImageView lock9b,
      ImageView lock9c, ImageView lock9d, ListView mailList, ImageView select1, ImageView select10,
      ImageView select10b, ImageView select2, ImageView select3, ImageView select4,
      ImageView select4b, ImageView select5, ImageView select6, ImageView select7,
      ImageView select8, ImageView select8b, ImageView select9, ImageView select9b,
      ImageView select9c, ImageView select9d, ImageView selectDark, ImageView theme1,
      ImageView theme10, ImageView theme10b, ImageView theme2, ImageView theme3, ImageView theme4,
      ImageView theme4b, ImageView theme5, ImageView theme6, ImageView theme7, ImageView theme8,
      ImageView theme8b, ImageView theme9, ImageView theme9b, ImageView theme9c, ImageView theme9d,
      ImageView themeDark, HorizontalScrollView themeScrollView, LinearLayout toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.ivColorworldBackground = ivColorworldBackground;
    this.lock10 = lock10;
    this.lock10b = lock10b;
    this.lock4 = lock4;
    this.lock4b = lock4b;
    this.lock5 = lock5;
    this.lock6 = lock6;
    this.lock7 = lock7;
    this.lock8 = lock8;
    this.lock8b = lock8b;
    this.lock9 = lock9;
    this.lock9b = lock9b;
    this.lock9c = lock9c;
    this.lock9d = lock9d;
    this.mailList = mailList;
    this.select1 = select1;
    this.select10 = select10;
    this.select10b = select10b;
    this.select2 = select2;
    this.select3 = select3;
    this.select4 = select4;
    this.select4b = select4b;
    this.select5 = select5;
    this.select6 = select6;
    this.select7 = select7;
    this.select8 = select8;
    this.select8b = select8b;
    this.select9 = select9;
    this.select9b = select9b;
    this.select9c = select9c;
    this.select9d = select9d;
    this.selectDark = selectDark;
    this.theme1 = theme1;
    this.theme10 = theme10;
    this.theme10b = theme10b;
    this.theme2 = theme2;
    this.theme3 = theme3;
    this.theme4 = theme4;
    this.theme4b = theme4b;
    this.theme5 = theme5;
    this.theme6 = theme6;
    this.theme7 = theme7;
    this.theme8 = theme8;
    this.theme8b = theme8b;
    this.theme9 = theme9;
    this.theme9b = theme9b;
    this.theme9c = theme9c;
    this.theme9d = theme9d;
    this.themeDark = themeDark;
    this.themeScrollView = themeScrollView;
    this.toolbar = toolbar;
  }

  /**
   * Left to the subclass, and getVm reads back whatever it stores in mVm.
   */
  public abstract void setVm(@Nullable ColorWorldViewModel vm);

  @Nullable
  public ColorWorldViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentColorWorldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, so any globally registered binding component
    // applies to this inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentColorWorldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_color_world and returns the binding for its root. With
    // attachToRoot false, the container only lends layout parameters.
    return ViewDataBinding.<FragmentColorWorldBinding>inflateInternal(inflater, R.layout.fragment_color_world, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentColorWorldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentColorWorldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent, so the root view receives no layout parameters from a
    // container.
    return ViewDataBinding.<FragmentColorWorldBinding>inflateInternal(inflater, R.layout.fragment_color_world, null, false, component);
  }

  public static FragmentColorWorldBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentColorWorldBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from fragment_color_world, the layout id
    // passed to bind.
    return (FragmentColorWorldBinding)bind(component, view, R.layout.fragment_color_world);
  }
}
