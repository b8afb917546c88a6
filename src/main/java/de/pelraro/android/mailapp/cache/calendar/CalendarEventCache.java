/*
 * Keeps the selected account's calendar events in a nested map of year, then month, then day,
 * holding a list of events. Each account's map is stored as one object through the Cache file
 * helpers. delete and update both read the whole map, change it in place and save it back with
 * write. Without a selected account that has a non-empty mail hash, read returns an empty map and
 * write saves nothing.
 */
package de.pelraro.android.mailapp.cache.calendar;

import android.text.TextUtils;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.account.AccountDetails;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.cache.Cache;
import de.pelraro.android.mailapp.calendar.utilities.EventObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CalendarEventCache extends Cache {
    private static final String FILENAME = MailApp.get(R.string.cache_file_calendar_event);
    private static final String CALENDAR_CACHE_FOLDER = MailApp.get(R.string.cache_folder_calendar);

    /**
     * When byUid is true, every event with the same uid is removed from every day. When it is
     * false, List.remove drops the first element that equals the event from each day list. Emptied
     * day, month and year entries stay in the map.
     */
    public static void delete(EventObject event, boolean byUid) {
        HashMap<Integer, HashMap<Integer, HashMap<Integer, List<EventObject>>>> calendar = read();

        for (HashMap<Integer, HashMap<Integer, List<EventObject>>> year : calendar.values())
            for (HashMap<Integer, List<EventObject>> month : year.values())
                for (List<EventObject> day : month.values())
                    if (byUid) {
                        // An Iterator is used so that events can be removed while looping without
                        // a ConcurrentModificationException.
                        Iterator<EventObject> it = day.iterator();
                        while (it.hasNext())
                            if (it.next().getUid().equals(event.getUid()))
                                it.remove();
                    } else
                        day.remove(event);

        write(calendar);
    }

    public static void update(EventObject event) {
        // The keys come from the event's own date fields. Only that day's list is touched, so a
        // copy of the event stored under another day stays there.
        int day = event.getDay();
        int month = event.getMonth();
        int year = event.getYear();

        HashMap<Integer, HashMap<Integer, HashMap<Integer, List<EventObject>>>> calendar = read();

        HashMap<Integer, HashMap<Integer, List<EventObject>>> thisYear = calendar.get(year);
        if (thisYear == null)
            thisYear = new HashMap<>();

        HashMap<Integer, List<EventObject>> thisMonth = thisYear.get(month);
        if (thisMonth == null)
            thisMonth = new HashMap<>();

        List<EventObject> todaysEvents = thisMonth.get(day);
        if (todaysEvents == null)
            todaysEvents = new ArrayList<>();

        // A match by equals replaces the stored event and keeps its position in the list;
        // otherwise the event is appended.
        if (todaysEvents.contains(event))
            todaysEvents.set(todaysEvents.indexOf(event), event);
        else
            todaysEvents.add(event);
        // Newly created inner maps are linked to their parents only by these puts; for maps that
        // already exist, the puts simply store the same object again.
        thisMonth.put(day, todaysEvents);

        thisYear.put(month, thisMonth);
        calendar.put(year, thisYear);
        write(calendar);
    }

    public static void write(HashMap<Integer, HashMap<Integer, HashMap<Integer, List<EventObject>>>> eventList) {
        if (eventList != null) {
            if (AccountDetails.getSelectedAccount() != null && !TextUtils.isEmpty(AccountDetails.getSelectedAccount().getMailMd5())) {
                File file = getFile(CALENDAR_CACHE_FOLDER, FILENAME, AccountDetails.getSelectedAccount().getMailMd5());
                writeObject(file, eventList);
            }
        }
    }

    public static HashMap<Integer, HashMap<Integer, HashMap<Integer, List<EventObject>>>> read() {
        HashMap<Integer, HashMap<Integer, HashMap<Integer, List<EventObject>>>> eventList = new HashMap<>();

        if (AccountDetails.getSelectedAccount() != null && !TextUtils.isEmpty(AccountDetails.getSelectedAccount().getMailMd5())) {
            File file = getFile(CALENDAR_CACHE_FOLDER, FILENAME, AccountDetails.getSelectedAccount().getMailMd5());
            if (file.exists()) {
                try {
                    // The generic cast is unchecked. Any read failure gives an empty map, and the
                    // next write then replaces the stored events with only the new content.
                    eventList = (HashMap<Integer, HashMap<Integer, HashMap<Integer, List<EventObject>>>>) readObject(file);
                } catch (Exception e) {
                    eventList = new HashMap<>();
                }
            }
        }

        return eventList;
    }
}
