/*
 * Grid adapter that shows a fixed array of day names, one per cell, painting the cells whose
 * positions are in a given list with a highlight color and all others white. The array length sets
 * the cell count. The position list is held by reference, so changes to it show up the next time
 * cells are bound.
 */
package de.pelraro.android.mailapp.calendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.databinding.CustomCalendarGridBinding;

import java.util.List;

public class OwnReminderGridAdapter extends BaseAdapter {


    private Context mContext;
    private String[] mDayNames;
    private List<Integer> mPosition;


    // Constructor
    public OwnReminderGridAdapter(Context context, String[] dayNames, List<Integer> position) {
        this.mContext = context;
        this.mDayNames = dayNames;
        mPosition=position;

    }

    @Override
    public int getCount() {
        return mDayNames.length;
    }


    @Override
    public String getItem(int position) {
        return mDayNames[position];
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Shows the day name in a grid cell and highlights the selected positions
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A cell is inflated only when there is no view to recycle, and its binding is kept in the
        // view's tag for reuse.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            holder= new ViewHolder(CustomCalendarGridBinding.inflate(inflater,parent,false));
            convertView=holder.binding.getRoot();
            convertView.setTag(holder);
        }
        else
            holder=(ViewHolder)convertView.getTag();
        holder.binding.gridItemLabel.setText(getItem(position));
        // Highlighted cells get the highlight colour; other cells get back the layout's
        // white background.
        if(mPosition.contains(position))
            holder.binding.gridItemLabel.setBackgroundColor(ContextCompat.getColor(mContext,R.color.caldroid_sky_blue));
        else
            holder.binding.gridItemLabel.setBackgroundColor(ContextCompat.getColor(mContext,android.R.color.white));
        return convertView;
    }


    /**
     * Caches the cell binding so recycled cells skip another inflate.
     */
    public static class ViewHolder {
        CustomCalendarGridBinding binding;

        public ViewHolder(CustomCalendarGridBinding binding) {
            this.binding = binding;
        }
    }
}
