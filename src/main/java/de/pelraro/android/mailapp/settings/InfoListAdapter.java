/*
 * Feeds a RecyclerView with the strings of the info_items array, one row each, and reports taps to
 * the ListItemClickListener with the row's current adapter position. The last row also shows the
 * app's version name and version code, which are read from the PackageManager while the row is
 * bound.
 */
package de.pelraro.android.mailapp.settings;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.databinding.InfoListItemBinding;

public class InfoListAdapter extends RecyclerView.Adapter<InfoListAdapter.InfoViewHolder> {
    /**
     * Obtained once in the constructor and kept for the adapter's lifetime; its length is the item
     * count.
     */
    private TypedArray items;
    private ListItemClickListener listItemClickListener;

    public interface ListItemClickListener {
        void onListItemClick(int clickedItemIndex);
    }

    public InfoListAdapter(Context context, ListItemClickListener listener) {
        // get string array from resources values arrays.xml
        items = context.getResources().obtainTypedArray(R.array.info_items);
        listItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.length();
    }

    @NonNull
    @Override
    public InfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        InfoListItemBinding binding = InfoListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new InfoViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull InfoViewHolder holder, int position) {
        String data = items.getString(position);
        holder.binding.textView.setText(data);
        // getAdapterPosition is read when the click happens, so the listener gets the row's
        // current position rather than the one it was bound at.
        holder.binding.getRoot().setOnClickListener(view -> listItemClickListener.onListItemClick(holder.getAdapterPosition()));

        if (position == items.length() - 1) {
            // INVISIBLE hides the arrow image but keeps its space in the row layout.
            holder.binding.imageView.setVisibility(View.INVISIBLE);
            holder.binding.tvVersion.setVisibility(View.VISIBLE);

            String version = null;
            int versionCode = 0;
            try {
                Context context = holder.binding.getRoot().getContext();
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionCode = pInfo.versionCode;
                version = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // For example, version name 2.1 and code 57 show as "2.1(57)". If the package lookup
            // fails, the untouched defaults show as "null(0)".
            holder.binding.tvVersion.setText(version + "(" + versionCode + ")");
        }
    }

    static class InfoViewHolder extends RecyclerView.ViewHolder {
        public InfoListItemBinding binding;

        public InfoViewHolder(@NonNull InfoListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
