/*
 * Feeds a ListView with a flat list of rows that mixes section headers and contact entries, each
 * kind bound to its own data-binding layout. Rows come in already ordered through setRows. The
 * adapter neither sorts nor groups them and only decides, per position and by the row's class,
 * which kind to show. Theme colors are read on every bind, so setTheme and the refresh it triggers
 * recolor all visible rows. Section rows cannot be clicked, and a contact's divider is hidden when
 * a section follows it.
 */
package de.pelraro.android.mailapp.addressbook;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.databinding.AddressbookItemBinding;
import de.pelraro.android.mailapp.databinding.AddressbookRowSectionBinding;
import de.pelraro.android.mailapp.settings.ThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A datastructure based ListAdapter
 * Two content type Rows are used: Sections and contact Items.
 * A Section tells the header's character after which several Items follow.
 */
public class AlphabetListAdapter extends BaseAdapter {
    /**
     * Marker base for list entries. The concrete subclass alone decides the view type.
     */
    public static abstract class Row {
    }

    public static final class Item extends Row {
        public Contact mContact = new Contact();

        public Item(Contact contact) {
            mContact = contact;
        }
    }

    public static final class Section extends Row {
        public String mText;

        public Section(String text) {
            mText = text;
        }
    }

    private List<Row> mRows = new ArrayList<>();
    /**
     * View type ids must stay within 0 to getViewTypeCount() - 1, which is why items use 0 and
     * sections use 1.
     */
    private final int mVIEW_TYPE_SECTION = 1;
    private final int mVIEW_TYPE_ITEM = 0;
    private Resources.Theme theme;
    private final Context context;

    /**
     * Custom holds Item GUI Elements, and holds their container inside tag to avoid multiple inflates
     */
    class AddressbookItemHolder {
        AddressbookItemBinding binding;

        AddressbookItemHolder(AddressbookItemBinding ai) {
            binding = ai;
        }
    }

    /**
     * Custom holds Section GUI Elements, and holds their container inside tag to avoid multiple inflates
     */
    class AddressbookRowSectionHolder {
        AddressbookRowSectionBinding binding;

        AddressbookRowSectionHolder(AddressbookRowSectionBinding ai) {
            binding = ai;
        }
    }

    public AlphabetListAdapter(Context context, Resources.Theme theme) {
        this.context = context;
        this.theme = theme;
    }

    public void setTheme(Resources.Theme theme) {
        this.theme = theme;

        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference without calling notifyDataSetChanged, so the caller must trigger
     * the refresh after setting new rows.
     */
    void setRows(List<Row> rows) {
        mRows = rows;
    }

    @Override
    public int getCount() {
        return mRows.size();
    }

    @Override
    public Object getItem(int position) {
        return mRows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * getView() creates/recycles the views to display the content for the given list position
     * Two different representations exist, chosen by the view type.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // A recycled convertView always comes from the same view type, because getItemViewType and
        // getViewTypeCount make the ListView keep separate pools. That is why the tag cast below
        // matches.
        if (getItemViewType(position) == mVIEW_TYPE_ITEM) {
            AddressbookItemHolder holder;
            if (convertView == null) {
                AddressbookItemBinding ai = DataBindingUtil.inflate(inflater, R.layout.addressbook_item,
                        parent, false);
                convertView = ai.getRoot();
                holder = new AddressbookItemHolder(ai);
                convertView.setTag(holder);
            } else
                holder = (AddressbookItemHolder) convertView.getTag();

            Item item = (Item) getItem(position);
            holder.binding.tvAddressbookDisplayname.setTextColor(ThemeManager.getColor(theme, R.attr.textColor));
            // Clearing first matters because the view may be recycled and the name is built up
            // with append.
            holder.binding.tvAddressbookDisplayname.setText("");
            // The first part of the name is shown bold and the rest follow plain, each after one
            // space. For example, "John Doe" becomes a bold "John" followed by " Doe".
            String[] splitted = item.mContact.mDisplayName.split("[,\\s]"); // split at space and/or ,
            for (int i = 0; i < splitted.length; i++) {
                if (i == 0) {
                    holder.binding.tvAddressbookDisplayname.append(Html.fromHtml("<b>" + splitted[i] + "</b>"));
                } else {
                    holder.binding.tvAddressbookDisplayname.append(" " + splitted[i]);
                }
            }

            holder.binding.listDivider.setBackgroundColor(ThemeManager.getColor(theme, R.attr.separatorColor));

            // Do not draw divider if next item is a section
            if ((position + 1) < mRows.size() &&
                    getItemViewType(position + 1) == mVIEW_TYPE_SECTION) {
                holder.binding.listDivider.setVisibility(View.GONE);
            } else {
                // The last row, and any row followed by another contact, keeps its divider.
                // Visibility is set in both branches because recycled views carry over their
                // previous state.
                holder.binding.listDivider.setVisibility(View.VISIBLE);
            }
        } else {
            AddressbookRowSectionHolder holder;
            if (convertView == null) {
                AddressbookRowSectionBinding ai = DataBindingUtil.inflate(inflater,
                        R.layout.addressbook_row_section, parent, false);
                convertView = ai.getRoot();
                holder = new AddressbookRowSectionHolder(ai);
                convertView.setTag(holder);
            } else
                holder = (AddressbookRowSectionHolder) convertView.getTag();

            // Background and text colors are reapplied on each bind so that a theme change also
            // reaches recycled headers.
            holder.binding.getRoot().setBackgroundColor(
                    ThemeManager.getColor(theme, R.attr.tableViewSectionBackgroundColor));

            Section item = (Section) getItem(position);
            holder.binding.tvAddressbookSection.setTextColor(ThemeManager.getColor(theme, R.attr.tableViewSectionTextColor));
            holder.binding.tvAddressbookSection.setText(item.mText);
        }

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Section headers return false so they cannot be clicked or selected.
        return getItemViewType(position) != mVIEW_TYPE_SECTION;
    }

    @Override
    public int getItemViewType(int position) {
        if (getItem(position) instanceof Section) {
            return mVIEW_TYPE_SECTION;   // section
        }
        return mVIEW_TYPE_ITEM;   // contact
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
