/*
 * Shows the country names from the countries_array resource in a fast-scrolling indexed list, and
 * tapping one hands the name to the listener given to newInstance and pops the fragment off the
 * back stack. The view is built in onCreateView through initComponents, and onResume hides the
 * soft keyboard when a view has focus. ContentAdapter maps the index letters to list positions,
 * using StringMatcher on each item's first character.
 */
package de.pelraro.android.mailapp.compose;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.app.MailDeFragment;

/**
 * Fragment used to create a list of available countries
 *
 */
public class CountryFragment extends MailDeFragment {

   private CountrySelectionListener mCountrySelectionListener;

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      super.onCreateOptionsMenu(menu, inflater);
      // Clearing the menu removes any items the hosting activity added while the list is shown.
      menu.clear();
   }

   public static CountryFragment newInstance(final CountrySelectionListener listener) {
      final CountryFragment c = new CountryFragment();
      // The listener lives only in a field, so a fragment recreated by the system comes back with
      // it unset and a click then only closes the list.
      c.mCountrySelectionListener = listener;
      return c;
   }
   
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Needed so that onCreateOptionsMenu is called at all.
      setHasOptionsMenu(true);
   }

   protected void initComponents(View view) {
      final String[] items = getResources().getStringArray(R.array.countries_array);

      final ContentAdapter adapter = new ContentAdapter(getLifecycleActivity(), items);

      final IndexableListView lv = view.findViewById(R.id.country_list);
      lv.setAdapter(adapter);
      lv.setFastScrollEnabled(true);
      lv.setOnItemClickListener((a, v, position, id) -> {
         if (mCountrySelectionListener != null) {
            mCountrySelectionListener.onCountrySelected(adapter.getItem(position));
         }
         getLifecycleActivity().getSupportFragmentManager().popBackStack();
      });
   }

   @Override
   public void onResume() {
      super.onResume();
      // Both the activity and a focused view must exist, since the window token comes from the
      // focused view.
      if (getLifecycleActivity() != null && getLifecycleActivity().getCurrentFocus() != null) {
         final InputMethodManager imm = (InputMethodManager) getLifecycleActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
         imm.hideSoftInputFromWindow(getLifecycleActivity().getCurrentFocus().getWindowToken(), 0);
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
      super.onCreateView(inflater, container, savedInstanceState);

      final View view = inflater.inflate(R.layout.fragment_country, container,false);

      initComponents(view);

      return view;
   }
   
   private static class StringMatcher {

      /**
       * Checks whether the keyword occurs in the value, the first matching
       * character fixing where the rest must follow.
       */
      public boolean match(final String value, final String keyword) {
         boolean matches = false;
         if ((value != null) && (keyword != null)) {

            if (keyword.length() > value.length()) {
               return false;
            }

            // i walks the value and j the keyword; before the first match only i advances,
            // afterwards both advance and the first mismatch ends the search. For "Germany" and
            // "man", i reaches the m at index 3 and the next two characters also match, so j
            // reaches 3 and the result is true.
            int i = 0;
            int j = 0;
            do {
               if (value.charAt(i) == keyword.charAt(j)) {
                  i++;
                  j++;
               } else if (j > 0) {
                  break;
               } else {
                  i++;
               }

            } while ((i < value.length()) && (j < keyword.length()));

            if (j == keyword.length()) {
               matches = true;
            }

         }
         return matches;
      }

   }

   public interface CountrySelectionListener {
      void onCountrySelected(String country);
   }

   private static class ContentAdapter extends ArrayAdapter<String> implements SectionIndexer {

      private final String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
      private final StringMatcher matcher;

      public ContentAdapter(final Context context, final String[] countries) {
         super(context, android.R.layout.simple_list_item_1, countries);
        matcher = new StringMatcher();
      }

      @Override
      public int getPositionForSection(final int section) {

         // Starting at the requested section and walking backward, the first item whose first
         // character matches is returned, so a letter with no countries jumps to the nearest
         // earlier letter that has some; every item must be non-empty for charAt(0).
         for (int i = section; i >= 0; i--) {
            for (int j = 0; j < getCount(); j++) {
               // Section 0 is the '#' entry and matches items whose first character is any digit
               // from 0 to 9.
               if (i == 0) {
                  // For numeric section
                  for (int k = 0; k <= 9; k++) {
                     if (matcher.match(String.valueOf(getItem(j).charAt(0)), String.valueOf(k)))
                        return j;
                  }
               } else {
                  if (matcher.match(String.valueOf(getItem(j).charAt(0)), String.valueOf(mSections.charAt(i))))
                     return j;
               }
            }
         }
         // Reached when no section at or before the requested one has an item, which scrolls to
         // the top.
         return 0;
      }

      @Override
      public int getSectionForPosition(final int position) {
         return 0;
      }

      @Override
      public Object[] getSections() {
         // One single-character section per character of mSections, so section indexes line up
         // with the ones used in getPositionForSection.
         final String[] sections = new String[mSections.length()];
         for (int i = 0; i < mSections.length(); i++)
            sections[i] = String.valueOf(mSections.charAt(i));
         return sections;
      }
   }
}
