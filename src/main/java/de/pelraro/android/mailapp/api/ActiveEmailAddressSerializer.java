/*
 * Turns ActiveEmailAddresses back into a JSON object by inverting its map, so each stored value
 * becomes a property name and the address becomes its value, the shape the deserializer's object
 * branch reads.
 */
package de.pelraro.android.mailapp.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import de.pelraro.android.mailapp.account.ActiveEmailAddresses;

import java.lang.reflect.Type;

public class ActiveEmailAddressSerializer implements JsonSerializer<ActiveEmailAddresses> {
    @Override
    public JsonElement serialize(ActiveEmailAddresses src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject result = new JsonObject();

        for (String adress : src.allActiveEmailAdresses.keySet()){
            // If two addresses share one value, they map to the same property and the one iterated
            // later wins.
            result.addProperty(src.allActiveEmailAdresses.get(adress), adress);
        }

        return result;
    }
}
