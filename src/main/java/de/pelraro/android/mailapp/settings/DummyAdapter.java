/*
 * Renders a fixed JSON list of sample mails as list rows styled by a given theme. getView resolves
 * the icons and colors from the theme attributes in attrs for each row. As a result, setTheme
 * followed by notifyDataSetChanged redraws every visible row in the new style. Rows reuse their
 * views through the ViewHolder stored in each row view's tag.
 */
package de.pelraro.android.mailapp.settings;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.databinding.DummyMailListItemBinding;

import java.util.Calendar;

class DummyAdapter extends BaseAdapter {

    /**
     * getView reads these attributes by index, so the order matters: icons at 0 to 3 and colors
     * from 4. lightTextColor at 5 is used for the date, the teaser and the separator.
     */
    private static final int[] attrs = new int[]{
            R.attr.icon_attachment,
            R.attr.icon_star,
            R.attr.icon_replied,
            R.attr.icon_forwarded,
            R.attr.emphasizeColor,
            R.attr.lightTextColor,
            R.attr.textColor,
            R.attr.separatorColor
    };

    private final JsonArray jsonArray;
    private Resources.Theme theme;

    DummyAdapter(JsonArray jsonArray, Resources.Theme theme) {
        super();
        this.jsonArray = jsonArray;
        this.theme = theme;
    }

    @Override
    public int getCount() {
        return this.jsonArray.size();
    }

    @Override
    public JsonObject getItem(int position) {
        return this.jsonArray.get(position).getAsJsonObject();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View retval;

        // New rows are inflated once and tagged with their holder; recycled rows get the holder
        // back from the tag.
        if (convertView == null) {
            LayoutInflater vi = LayoutInflater.from(parent.getContext());
            holder = new ViewHolder(DummyMailListItemBinding.inflate(vi, parent, false));
            holder.binding.listItemLayout.bringToFront();

            retval = holder.binding.getRoot();

            retval.setTag(holder);
        } else {
            retval = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        // Positions past the end of the array hide the content and show the progress bar instead.
        if (position < this.jsonArray.size()) {

            // Attributes are resolved against the current theme on every bind and must be recycled
            // afterwards.
            TypedArray ta = theme.obtainStyledAttributes(attrs);

            holder.binding.mailListItemIvAttachment.setImageResource(ta.getResourceId(0, 0));
            holder.binding.mailListItemIvStar.setImageResource(ta.getResourceId(1, 0));
            holder.binding.mailListItemIvReplied.setImageResource(ta.getResourceId(2, 0));
            holder.binding.mailListItemIvForwarded.setImageResource(ta.getResourceId(3, 0));
            holder.binding.mailListItemTitle.setTextColor(ta.getColor(4, 0));
            holder.binding.mailListItemDatum.setTextColor(ta.getColor(5, 0));
            holder.binding.mailListItemBetreff.setTextColor(ta.getColor(6, 0));
            holder.binding.mailListItemVorschau.setTextColor(ta.getColor(5, 0));
            holder.binding.separator.setBackgroundColor(ta.getColor(5, 0));

            ta.recycle();

            holder.binding.listItemLayout.setVisibility(View.VISIBLE);
            holder.binding.listItemProgressBar.setVisibility(View.GONE);

            JsonObject item = getItem(position);

            if (item != null) {

                // Falls back to the sender address when fromName is an empty string. Each item
                // needs fromName, fromEmail, subject, rawInternalDateTS and teaser, since Gson's
                // get returns null for a missing key and getAsString would then throw.
                if (!item.get("fromName").getAsString().equals("")) {
                    holder.binding.mailListItemTitle.setText(item.get("fromName").getAsString());
                } else {
                    holder.binding.mailListItemTitle.setText(item.get("fromEmail").getAsString());
                }

                // Hides all four status icons, so sample rows show no attachment, star, replied or
                // forwarded markers.
                setFlags(holder);

                holder.binding.mailListItemBetreff.setText(item.get("subject").getAsString());

                // rawInternalDateTS is in seconds, so multiplying by 1000 gives the milliseconds
                // Calendar expects.
                String rawDateTs = item.get("rawInternalDateTS").getAsString();

                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(Long.parseLong(rawDateTs) * 1000);

                // Calendar months start at 0 and the int addition runs before the string
                // concatenation, so month index 2 and day 7 give "3/7/" followed by the year, with
                // no zero padding.
                holder.binding.mailListItemDatum.setText(cal.get(Calendar.MONTH) + 1 + "/" + cal.get(Calendar.DAY_OF_MONTH) + "/" + cal.get(Calendar.YEAR));

                holder.binding.mailListItemVorschau.setText(item.get("teaser").getAsString());

                holder.binding.mailListItemVorschau.setVisibility(View.VISIBLE);
            }

            holder.binding.mailItemCheckbox.setVisibility(View.GONE);

        } else {

            holder.binding.listItemLayout.setVisibility(View.INVISIBLE);
            holder.binding.listItemProgressBar.setVisibility(View.VISIBLE);
            retval.setOnTouchListener(null);
        }
        return retval;
    }

    /**
     * Triggers a rebind of all rows; getView re-reads the attributes, so no other state needs
     * updating.
     */
    public void setTheme(Resources.Theme theme) {
        this.theme = theme;
        notifyDataSetChanged();
    }


    private void setFlags(ViewHolder holder) {
        holder.binding.mailListItemIvAttachment.setVisibility(View.INVISIBLE);
        holder.binding.mailListItemIvReplied.setVisibility(View.INVISIBLE);
        holder.binding.mailListItemIvForwarded.setVisibility(View.INVISIBLE);
        holder.binding.mailListItemIvStar.setVisibility(View.INVISIBLE);
    }

    public static class ViewHolder {
        public DummyMailListItemBinding binding;


        public ViewHolder(DummyMailListItemBinding binding) {
            this.binding = binding;
        }
    }
}
