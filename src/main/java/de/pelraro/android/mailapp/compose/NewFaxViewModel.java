package de.pelraro.android.mailapp.compose;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the fax receivers.
 */
public class NewFaxViewModel extends AndroidViewModel {

    List<ContactBubble> receivers = new ArrayList<>();

    public NewFaxViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Save the current list
     *
     * @param list the list to keep
     */
    public void onReceiversChanged(List<ContactBubble> list) {
        // Keeps the caller's list itself rather than a copy, so later changes to that list show up
        // here too.
        receivers = list;
    }
}
