/*
 * Holds a fixed set of event values captured at construction and, when invoked with an account,
 * passes them all plus that account to a method on CalendarEventEditFragment, returning whatever
 * that method returns. Because it implements Kotlin's Function1, it can be handed to any code that
 * expects a one-argument function.
 */
package de.pelraro.android.mailapp.calendar;

import com.google.gson.JsonElement;

import de.pelraro.android.mailapp.account.Account;
import de.pelraro.android.mailapp.calendar.utilities.EventObject;

import kotlin.jvm.functions.Function1;

public final class AddEventLambda implements Function1 {
    public final CalendarEventEditFragment fragment;
    public final String firstText;
    public final boolean firstFlag;
    public final long startTime;
    public final long endTime;
    public final String secondText;
    public final String thirdText;
    public final String fourthText;
    public final boolean secondFlag;
    public final boolean thirdFlag;
    public final JsonElement jsonElement;
    public final String fifthText;
    public final EventObject eventObject;

    /**
     * Each argument is kept as a reference in the matching field, with no checks and no copies, so
     * later changes to the passed EventObject or JsonElement are seen when invoke runs.
     */
    public AddEventLambda(CalendarEventEditFragment fragment, String firstText, boolean firstFlag, long startTime, long endTime, String secondText, String thirdText, String fourthText, boolean secondFlag, boolean thirdFlag, JsonElement jsonElement, String fifthText, EventObject eventObject) {
        this.fragment = fragment;
        this.firstText = firstText;
        this.firstFlag = firstFlag;
        this.startTime = startTime;
        this.endTime = endTime;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
        this.jsonElement = jsonElement;
        this.fifthText = fifthText;
        this.eventObject = eventObject;
    }

    @Override
    public final Object invoke(Object obj) {
        // The single argument is cast to Account, so passing a non-null object of another type
        // throws ClassCastException; the stored values reach the fragment in constructor order.
        return this.fragment._lambda$addEvent$4$CalendarEventEditFragment(this.firstText, this.firstFlag, this.startTime, this.endTime, this.secondText, this.thirdText, this.fourthText, this.secondFlag, this.thirdFlag, this.jsonElement, this.fifthText, this.eventObject, (Account) obj);
    }
}
