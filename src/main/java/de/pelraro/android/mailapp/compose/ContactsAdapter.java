/*
 * Supplies contact bubbles to a token autocomplete field, keeping entries whose name or raw text
 * starts with the typed filter and drawing each row as a name line over its raw text.
 */
package de.pelraro.android.mailapp.compose;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tokenautocomplete.FilteredArrayAdapter;

import de.pelraro.android.mailapp.R;

import java.util.List;

public class ContactsAdapter extends FilteredArrayAdapter<ContactBubble> {

   private LayoutInflater layoutInflater;

   public ContactsAdapter(Context context, List<ContactBubble> objects) {
      super(context, R.layout.contact_list_item, objects);
      layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   }

   @Override
   protected boolean keepObject(ContactBubble cb, String filter) {
      // Both sides are lowercased, so typing "ma" keeps a contact named "Max" or one whose raw
      // text begins with "MA".
      filter = filter.toLowerCase();
      String data = cb.name.toLowerCase();
      String raw = cb.getRawdata().toLowerCase();
      return (data.startsWith(filter) || raw.startsWith(filter));
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      Holder holder;
      // Recycled rows carry their Holder as the tag, so the two view lookups happen only when a
      // row is first inflated.
      if (convertView == null) {
         convertView = layoutInflater.inflate(R.layout.contact_list_item, null);
         holder = new Holder();
         holder.name = (TextView) convertView.findViewById(R.id.autocomplete_name);
         holder.data = (TextView) convertView.findViewById(R.id.autocomplete_data);
         convertView.setTag(holder);
      } else {
         holder = (Holder) convertView.getTag();
      }
      ContactBubble cb = this.getItem(position);
      holder.name.setText(cb.name);
      holder.data.setText(cb.getRawdata());
      return convertView;
   }

   class Holder {
      public TextView name;
      public TextView data;
   }
}
