/*
 * Builds an ActiveEmailAddresses from JSON that is either an object of key-to-address pairs or an
 * array whose first element is an address. The map is filled with the address as its key and the
 * JSON key as its value.
 */
package de.pelraro.android.mailapp.api;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import de.pelraro.android.mailapp.account.ActiveEmailAddresses;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;

public class ActiveEmailAddressDeserializer implements JsonDeserializer<ActiveEmailAddresses> {

    @Override
    public ActiveEmailAddresses deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        ActiveEmailAddresses activeEmailAdresses = new ActiveEmailAddresses();

        // An object like {"1":"a@x"} becomes the entry a@x -> "1", and a repeated address keeps
        // the last key read. Any other JSON kind leaves the map empty.
        if(json.isJsonObject()){
            Iterator<Map.Entry<String, JsonElement>> iterator = json.getAsJsonObject().entrySet().iterator();
            while(iterator.hasNext()) {
                Map.Entry<String, JsonElement> entry = iterator.next();
                activeEmailAdresses.allActiveEmailAdresses.put(entry.getValue().getAsString(), entry.getKey());
            }
        }else if(json.isJsonArray()){
            // Only the first array element is read, and it is stored with the key "0". An empty
            // array makes get(0) throw.
            String email = json.getAsJsonArray().get(0).getAsString();
            activeEmailAdresses.allActiveEmailAdresses.put(email, "0");
        }

        return activeEmailAdresses;
    }
}
