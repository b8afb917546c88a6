/*
 * Inflates every layout the generated data-binding mapper knows and checks what comes back. The
 * layout list is read through reflection from the mapper's private lookup table, and its size is
 * pinned to 101. Each layout must inflate, through DataBindingUtil, to a class named after the
 * layout plus "BindingImpl". Every public view or nested-binding field declared on that class's
 * superclass must also be set.
 */
package de.pelraro.android.mailapp.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.util.SparseIntArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import de.pelraro.android.mailapp.DataBinderMapperImpl;
import de.pelraro.android.mailapp.R;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resource pipeline and the data binding glue: every layout the mapper names inflates to its binding. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

  @Test
  public void everyMappedLayoutInflatesToItsBindingWithAllViewsBound() throws Exception {
    Field lookup = DataBinderMapperImpl.class.getDeclaredField("INTERNAL_LAYOUT_ID_LOOKUP");
    lookup.setAccessible(true);
    // The table is static, so the field is read with a null receiver.
    SparseIntArray layouts = (SparseIntArray) lookup.get(null);
    ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    LayoutInflater inflater = LayoutInflater.from(context);
    // Pinning the count makes adding or removing a layout fail here until this number is updated.
    assertEquals(101, layouts.size());
    for (int i = 0; i < layouts.size(); i++) {
      int layoutId = layouts.keyAt(i);
      String name = context.getResources().getResourceEntryName(layoutId);
      // A FrameLayout parent supplies layout parameters, and false keeps the inflated view from
      // being attached to it.
      ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutId, new FrameLayout(context), false);
      assertNotNull(name, binding);
      assertEquals(name, camel(name) + "BindingImpl", binding.getClass().getSimpleName());
      // The public view fields are declared on the binding's superclass, which the Impl class
      // extends, so they are looked up there.
      for (Field field : binding.getClass().getSuperclass().getDeclaredFields()) {
        // Nested bindings from included layouts are checked as well as plain views.
        boolean bound = View.class.isAssignableFrom(field.getType()) || ViewDataBinding.class.isAssignableFrom(field.getType());
        if (bound && Modifier.isPublic(field.getModifiers())) {
          assertNotNull(name + "." + field.getName(), field.get(binding));
        }
      }
    }
  }

  /**
   * Turns "fragment_mail_list" into "FragmentMailList" by capitalizing the first letter of each
   * segment between underscores; a name with an empty segment, such as one with a double
   * underscore, would throw on charAt(0).
   */
  private static String camel(String name) {
    StringBuilder out = new StringBuilder();
    for (String part : name.split("_")) {
      out.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
    }
    return out.toString();
  }
}
