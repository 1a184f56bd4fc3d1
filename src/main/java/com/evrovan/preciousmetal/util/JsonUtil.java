/*
 * Wraps one shared Gson instance to parse JSON into model objects through lenient readers, turning
 * any parse failure into a null result. The generic parsers are the base for the three
 * app-specific ones: parseParenthesized unwraps a callback-style payload, parseFirstTableItem
 * takes the first element of a "Table" array, and parseVersionInfo adds a field read from the raw
 * JSON object.
 */
package com.evrovan.preciousmetal.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.evrovan.preciousmetal.model.AccountInfo;
import com.evrovan.preciousmetal.model.UpdateInfo;
import com.evrovan.preciousmetal.model.UserProfile;

import java.io.StringReader;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    /**
     * One Gson instance is shared by every method, created once in the static initializer.
     */
    private static final Gson gson;

    static {
        gson = new Gson();
    }

    public static <T> T fromJson(String json, Class<T> aclass) {
        T result = null;
        try {
            JsonReader jsonReader = new JsonReader(new StringReader(json));
            // Lenient mode lets Gson accept relaxed JSON such as unquoted names or single-quoted
            // strings.
            jsonReader.setLenient(true);
            result = gson.fromJson(jsonReader, aclass);
        } catch (Exception e) {
            // Any failure, including a null json, is caught here, so callers must check for null.
            e.printStackTrace();
        }
        return result;
    }

    public static <T> T fromJsonType(String json, TypeToken<T> typeToken) {
        T result = null;
        try {
            JsonReader jsonReader = new JsonReader(new StringReader(json));
            jsonReader.setLenient(true);
            result = gson.fromJson(jsonReader, typeToken.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static <T> List<T> fromJsonList(String json, TypeToken<List<T>> typeToken) {
        List<T> result = null;
        try {
            JsonReader jsonReader = new JsonReader(new StringReader(json));
            jsonReader.setLenient(true);
            result = gson.fromJson(jsonReader, typeToken.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static AccountInfo parseParenthesized(String text) {
        int start = text.indexOf("(");
        if (start >= 0) {
            // Keeps the text from just after the first "(" up to the next-to-last character, which
            // assumes a closing ")" at the end. For example, "cb({...})" becomes "{...}". Without
            // a "(", the text is parsed as is, and a null text throws outside any catch.
            text = text.substring(text.indexOf("(") + 1, text.length() - 1);
        }
        return fromJson(text, AccountInfo.class);
    }

    public static UserProfile parseFirstTableItem(String jsonStr) {
        UserProfile userProfile = null;
        try {
            JSONObject jo = new JSONObject(jsonStr);
            // The "Table" value is fetched as a string and parsed again as a list of UserProfile.
            List<UserProfile> list = fromJsonList(jo.getString("Table"), new UserProfileListTypeToken());
            // An empty list throws IndexOutOfBoundsException, which is caught below, so the method
            // returns null.
            userProfile = list.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userProfile;
    }

    public static UpdateInfo parseVersionInfo(String json) {
        UpdateInfo versionInfo = fromJson(json, UpdateInfo.class);
        if (versionInfo != null && "1".equals(versionInfo.hn)) {
            try {
                JSONObject jo = new JSONObject(json);
                // When hn is "1", the raw "if" key is copied into ifForce. If the key is missing,
                // a JSONException is caught and ifForce keeps whatever Gson set.
                versionInfo.ifForce = jo.getString("if");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return versionInfo;
    }
}
