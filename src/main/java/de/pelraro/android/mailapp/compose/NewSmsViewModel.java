/*
 * Keeps the SMS compose screen's recipient list. onReceiversChanged replaces the list and then
 * runs onReceiversChangedAction, which must be assigned before the first change arrives.
 */
package de.pelraro.android.mailapp.compose;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import de.pelraro.android.mailapp.interfaces.Action;

import java.util.ArrayList;
import java.util.List;

public class NewSmsViewModel extends AndroidViewModel {

    List<ContactBubble> receivers = new ArrayList<>();

    Action onReceiversChangedAction;

    public NewSmsViewModel(@NonNull Application application) {
        super(application);
    }


    public void onReceiversChanged(List<ContactBubble> receivers) {
        this.receivers = receivers;
        onReceiversChangedAction.run();
    }
}
