/*
 * Gson adapter that turns an alarm trigger JSON object into a concrete EventAlarmTrigger subclass,
 * since the abstract base type cannot be built directly.
 */
package de.pelraro.android.mailapp.calendar.utilities;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class AlarmTriggerDeserializer implements JsonDeserializer<EventAlarmTrigger> {
    @Override
    public EventAlarmTrigger deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        // Only the presence of the "timestamp" key is checked, not its value, so every other
        // object, even an empty one, becomes a RelatedTrigger; json must be an object or
        // getAsJsonObject throws.
        if (json.getAsJsonObject().has("timestamp"))
            return context.deserialize(json, TimeStampTrigger.class);
        else
            return context.deserialize(json, RelatedTrigger.class);
    }
}
