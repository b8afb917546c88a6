/*
 * List adapter that renders one day's events as rows, tinting each row's icons with the color of
 * the calendar whose URI matches the event and showing either start and end times or an all-day
 * label. Events and calendars come through the constructor or the setters, which substitute empty
 * lists for null, so getCount and the calendar loop never see null. The theme supplies the text
 * color of every row and can be swapped with setTheme, which triggers a redraw.
 */
package de.pelraro.android.mailapp.calendar.adapter;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.calendar.utilities.CalendarObject;
import de.pelraro.android.mailapp.calendar.utilities.EventObject;
import de.pelraro.android.mailapp.databinding.EventItemBinding;
import de.pelraro.android.mailapp.settings.ThemeManager;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DayCustomAdapter extends BaseAdapter {
  private Resources.Theme theme;
  private List<EventObject> events;
  private List<CalendarObject> calenders;

  public DayCustomAdapter(Resources.Theme theme, List<EventObject> events, List<CalendarObject> calenders) {
    super();
    this.theme=theme;
    setEvents(events);
    setCalenders(calenders);
  }

  public void setTheme(Resources.Theme theme) {
    this.theme = theme;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return events.size();
  }

  @Override
  public EventObject getItem(int position) {
    return events.get(position);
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
  public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    // A fresh view gets its binding inflated and stored in the view's tag; a recycled view reuses
    // the holder from its tag.
    if (convertView == null) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      holder = new ViewHolder(EventItemBinding.inflate(inflater,parent,false));
      convertView = holder.binding.getRoot();
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    EventObject event = getItem(position);
    holder.binding.tvName.setText(event.getSummary());
    // The blue default stays when no calendar URI matches; the loop never breaks, so with
    // duplicate URIs the last matching calendar wins.
    int color= Color.parseColor("#3798cc");
    for(CalendarObject calendar : calenders){
      // Only the first seven characters of the calendar color are parsed, '#' plus six hex digits,
      // so a value such as '#3798ccff' is read as '#3798cc' and any trailing part is dropped.
      if(calendar.getCalendar_uri().equals(event.getCalendar_uri()))
        color=Color.parseColor(calendar.getColor().substring(0,7));
    }
    // Every compound drawable slot is tinted with SRC_IN, which keeps each icon's shape but fills
    // it with the calendar color; empty slots are null and skipped.
    Drawable[] drawables=holder.binding.tvName.getCompoundDrawablesRelative();
    for(Drawable drawable : drawables){
      if(drawable!=null)
        drawable.setColorFilter(new PorterDuffColorFilter(color,PorterDuff.Mode.SRC_IN));
    }
    // A null or empty description shows a dash.
    holder.binding.tvDesc.setText(TextUtils.isEmpty(event.getDescription()) ? "-": event.getDescription());
    // Timestamps are in seconds; multiplying by the long literal 1000L gives milliseconds as a
    // long.
    Date startDate = new Date(event.getStartTimeStampSeconds() * 1000L);
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(event.getEndTimeStampSeconds() * 1000L);
    if (event.getAllDay()) {
      c.add(Calendar.DATE, -1);
    }
    // Timed events show start and end in the locale's short time format. tvStop is made visible
    // again here because a recycled row may have hidden it for an all-day event.
    if (!event.getAllDay()) {
      holder.binding.tvStart.setText(DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault()).format(startDate));
      holder.binding.tvStop.setText(DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault()).format(c.getTime()));
      holder.binding.tvStop.setVisibility(View.VISIBLE);
    } else {
      holder.binding.tvStart.setText(MailApp.get(R.string.all_day));
      holder.binding.tvStop.setVisibility(View.GONE);
    }
    // Text colors are applied on every bind, so a theme set through setTheme reaches recycled rows
    // too.
    holder.binding.tvStart.setTextColor(ThemeManager.getColor(theme, R.attr.textColor));
    holder.binding.tvStop.setTextColor(ThemeManager.getColor(theme, R.attr.textColor));
    holder.binding.tvName.setTextColor(ThemeManager.getColor(theme, R.attr.textColor));
    holder.binding.tvDesc.setTextColor(ThemeManager.getColor(theme, R.attr.textColor));
    return convertView;
  }


  /**
   * Keeps the given list itself, not a copy, and does not call notifyDataSetChanged, so the caller
   * must refresh the view.
   */
  public void setEvents(List<EventObject> events) {
    if (events==null){
      this.events = new ArrayList<>();
    }
    else
      this.events = events;
  }

  public void setCalenders(List<CalendarObject> calenders){
    if (calenders==null){
      this.calenders= new ArrayList<>();
    }
    else
      this.calenders=calenders;
  }


  /**
   * Caches the row binding so recycled rows skip another inflate.
   */
  public static class ViewHolder {
    EventItemBinding binding;

    public ViewHolder(EventItemBinding binding) {
      this.binding = binding;
    }
  }
}
