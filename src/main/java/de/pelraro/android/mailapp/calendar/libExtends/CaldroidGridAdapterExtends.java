/*
 * Caldroid grid adapter that binds each date cell from a view-binding layout: it shows the day
 * number, dims dates of adjacent months, gives disabled or out-of-range dates a disabled look and
 * bolds today. After that base look is set, setCustomResources reads two date-keyed maps from
 * caldroidData, one holding marker drawables and one holding color resources for the text
 * background, and applies them to the cell. Each newly inflated cell's default background is kept
 * in its holder, so enabled dates can get it back after a recycled cell showed a disabled
 * background.
 */
package de.pelraro.android.mailapp.calendar.libExtends;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.databinding.CaldroidCustomCellBinding;

import hirondelle.date4j.DateTime;

import java.util.HashMap;
import java.util.Map;

/**
 * custom caldroid adapter
 */
public class CaldroidGridAdapterExtends extends CaldroidGridAdapter {

    private final Resources.Theme theme;

    public CaldroidGridAdapterExtends(Context context, Resources.Theme theme, int month, int year, Map<String, Object> caldroidData, Map<String, Object> extraData) {
        super(context, month,year, caldroidData, extraData);
        this.theme=theme;
    }

    @SuppressWarnings({"deprecation", "unchecked"})
    @Override
    protected void setCustomResources(DateTime dateTime, View backgroundView, TextView textView) {

        // Set the marker background of the date
        HashMap<DateTime, Drawable> backgroundForDateTimeMap = (HashMap<DateTime, Drawable>) caldroidData.get("_backgroundForDateTimeMap");


        if (backgroundForDateTimeMap != null) {
            // Markers must be ColorDrawables or the cast throws; a date with no entry gets a null
            // background, which clears any marker left on a recycled cell.
            ColorDrawable property = (ColorDrawable) backgroundForDateTimeMap
                    .get(dateTime);
            LinearLayout markerView = backgroundView.findViewById(R.id.marker);
            markerView.setBackground(property);
        }


        // Use the color from the text color map as background of the date text
        HashMap<DateTime, Integer> textColorForDateTimeMap = (HashMap<DateTime, Integer>) caldroidData
                .get("_textColorForDateTimeMap");
        if (textColorForDateTimeMap != null) {
            Integer property = textColorForDateTimeMap.get(dateTime);
            if (null != property) {
                // The map holds color resource IDs, not ARGB values, because each value goes
                // through resources.getColor.
                textView.setBackgroundColor(resources.getColor(property));
            }
        }
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // For reuse
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            holder= new ViewHolder(CaldroidCustomCellBinding.inflate(inflater,parent,false));
            convertView=holder.binding.getRoot();
            // Captured once per inflated view, before any disabled background is set, so it is the
            // layout's own background.
            holder.defaultBackground=convertView.getBackground();
            convertView.setTag(holder);
        }
        else
            holder= (ViewHolder) convertView.getTag();

        // Remember the padding, setting a background resource may reset it
        int paddingTop=convertView.getPaddingTop();
        int paddingLeft=convertView.getPaddingLeft();
        int paddingBottom=convertView.getPaddingBottom();
        int paddingRight=convertView.getPaddingRight();
        // Reset to black first because the view may be recycled from an adjacent-month or disabled
        // date.
        holder.binding.tv1.setTextColor(Color.BLACK);

        DateTime dateTime = this.datetimeList.get(position);

        Resources resources = context.getResources();

        // Set color of the dates in previous / next month
        if (dateTime.getMonth() != month) {
            // Dates from the previous or next month that fill the grid, such as March 30 on an
            // April grid, get dark gray text.
            holder.binding.tv1.setTextColor(resources
                    .getColor(R.color.caldroid_darker_gray));
        }

        // Customize for disabled dates and date outside min/max dates
        if ((minDateTime != null && dateTime.lt(minDateTime))
                || (maxDateTime != null && dateTime.gt(maxDateTime))
                || (disableDates != null && disableDates.indexOf(dateTime) != -1)) {

            // A date is disabled when it is before minDateTime, after maxDateTime or listed in
            // disableDates; a disabledBackgroundDrawable of -1 selects the local disable_cell
            // drawable.
            holder.binding.tv1.setTextColor(CaldroidFragment.disabledTextColor);
            if (CaldroidFragment.disabledBackgroundDrawable == -1) {
                convertView.setBackgroundResource(R.drawable.disable_cell);
            } else {
                convertView.setBackgroundResource(CaldroidFragment.disabledBackgroundDrawable);
            }

            // When today is disabled, the gray red-bordered background overrides the one just set.
            if (dateTime.equals(getToday())) {
                convertView.setBackgroundResource(R.drawable.red_border_gray_bg);
            }

        } else {
            // Enabled dates get back the background saved at inflate time.
            convertView.setBackground(holder.defaultBackground);
        }

        // The typeface is set on every bind so a recycled cell that showed today does not stay
        // bold.
        holder.binding.tv1.setTypeface(null, dateTime.equals(getToday()) ? Typeface.BOLD:Typeface.NORMAL);
        // Set text
        holder.binding.tv1.setText(String.valueOf(dateTime.getDay()));
        // Restores the padding saved before the background changes.
        convertView.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);
        // Apply the marker background and text color maps
        setCustomResources(dateTime, convertView, holder.binding.tv1);

        return convertView;
    }
    /**
     * Holds the cell binding and the cell's original background for reuse.
     */
    public static class ViewHolder{

        CaldroidCustomCellBinding binding;
        Drawable defaultBackground;

        public ViewHolder(CaldroidCustomCellBinding binding) {
            this.binding = binding;
        }
    }
}
