package de.pelraro.android.mailapp.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class JsonHelper {
    /**
     * get a string from a JSONElement <b>if the element is a JSONObject</b>
     *
     * @param element JsonElement
     * @param tag     tag name
     */
    public static String getString(JsonElement element, String tag){
        // Missing key, JSON null or a non-object element all give "".
        if(has(element, tag) && !element.getAsJsonObject().get(tag).isJsonNull()){
            return element.getAsJsonObject().get(tag).getAsString();
        }

        return "";
    }
    /**
     * get a long from a JSONElement
     *
     * @param element JsonElement
     * @param tag     tag name
     */
    public static long getLong(JsonElement element, String tag){
        // Throws if the tag is missing or not numeric; check with has first.
        return element.getAsJsonObject().get(tag).getAsLong();
    }

    /**
     * check whether the element is a JSONObject containing the tag
     *
     * @param element JsonElement
     * @param tag     tag name
     */
    public static boolean has(JsonElement element, String tag){
        return element != null && element.isJsonObject() && element.getAsJsonObject().has(tag);
    }

    /**
     * get an array form JSONElement
     *
     * @param element JsonElement
     * @param tag     tag name
     */
    public static JsonArray getArray(JsonElement element, String tag){
        // Throws if the tag exists but is not an array.
        if (element == null || !element.isJsonObject() || !has(element, tag)){
            return new JsonArray();
        }
        return element.getAsJsonObject().get(tag).getAsJsonArray();
    }

    /**
     * get object from JSONElement
     *
     * @param element JsonElement
     * @param tag     tag name
     */
    public static JsonObject getObject(JsonElement element, String tag){
        if(!has(element, tag) || !element.getAsJsonObject().get(tag).isJsonObject()){
            return new JsonObject();
        }
        return element.getAsJsonObject().get(tag).getAsJsonObject();
    }

    /**
     * get an int from a JSONElement
     *
     * @param element JsonElement
     * @param tag     tag name
     */
    public static int getInt(JsonElement element, String tag){
        // Like getLong, this throws on a missing tag instead of returning a default.
        return element.getAsJsonObject().get(tag).getAsInt();
    }

    public static boolean getBoolean(JsonElement element, String tag) {
        // A missing tag reads as false.
        return has(element, tag) && element.getAsJsonObject().get(tag).getAsBoolean();
    }
}
