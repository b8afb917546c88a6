/*
 * Holds state shared by the swipeable mail detail pages: whether swiping is allowed, the global
 * uid of the mail now shown (published as LiveData), and a toast callback that the view assigns.
 */
package de.pelraro.android.mailapp.maildetails;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import de.pelraro.android.mailapp.interfaces.Consumer;

public class MailDetailSwipeViewmodel extends AndroidViewModel {
    private boolean swipe_enabled = true;

    boolean isSwipeEnabled(){
        return swipe_enabled;
    }

    void setSwipeEnabled(boolean enabled){
        swipe_enabled = enabled;
    }


    private MutableLiveData<String> currentGlobalUid = new MutableLiveData<>();

    public MailDetailSwipeViewmodel(Application app){
        super(app);
    }

    void setCurrentGlobalUid(String currentGlobalUid) {
        // Emits only when the uid differs from the held value, so observers are not notified again
        // for the same mail; the argument must not be null because equals is called on it.
        if (!currentGlobalUid.equals(this.currentGlobalUid.getValue()))
            this.currentGlobalUid.setValue(currentGlobalUid);
    }

    public LiveData<String> getCurrentGlobalUid(){
        return currentGlobalUid;
    }

    Consumer<String> makeToastAction;
}
