/*
 * Reads and writes the app's settings in one private preferences file, with false and the empty
 * string as the defaults for missing keys. A list of save records is stored as a JSON array string
 * of objects with savedName and title fields, and it is read back by parsing that string. A key
 * never written parses as an empty array.
 */
package com.obdelia.photovideostatussaver;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.obdelia.photovideostatussaver.model.SavedItemModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings, in one preferences file. A list of save records is kept as a JSON array.
 */
public class SharedPreference {
    private static final String PREF_NAME = "PhotoVideoStatusSaver";
    private final SharedPreferences preferences;

    public SharedPreference(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean getFromPref_Boolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void addToPref_Boolean(String key, boolean value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a get
        // made right after already sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getFromPref_String(String key) {
        return preferences.getString(key, "");
    }

    public void addToPref_String(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public List<SavedItemModel> getList(String key) {
        List<SavedItemModel> list = new ArrayList<>();
        try {
            // If parsing fails part way, the records read before the bad entry are returned and
            // the error is only logged.
            JSONArray array = new JSONArray(preferences.getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                list.add(new SavedItemModel(item.getString("savedName"), item.getString("title")));
            }
        } catch (JSONException e) {
            Log.e("SharedPreference", e.getMessage());
        }
        return list;
    }

    public void setList(String key, List<SavedItemModel> list) {
        JSONArray array = new JSONArray();
        try {
            for (SavedItemModel item : list) {
                array.put(new JSONObject().put("savedName", item.getSavedName()).put("title", item.getTitle()));
            }
        } catch (JSONException e) {
            Log.e("SharedPreference", e.getMessage());
        }
        // The array is stored even after an error, so only the records added before it are kept.
        // The whole key is overwritten on each call.
        preferences.edit().putString(key, array.toString()).apply();
    }
}
