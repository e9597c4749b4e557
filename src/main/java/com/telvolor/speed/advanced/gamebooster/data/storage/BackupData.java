/*
 * Serialises lists of modes and apps to JSON strings and rebuilds modes from such a string.
 * modesToJson wraps each ModeInfo.toJson under a "modes" key and parseModes reads that shape back
 * field by field; apps are only written, under an "apps" key. JSON errors are printed and
 * swallowed, so callers always get a string or a list, possibly incomplete.
 */
package com.telvolor.speed.advanced.gamebooster.data.storage;

import com.telvolor.speed.advanced.gamebooster.model.AppInfo;
import com.telvolor.speed.advanced.gamebooster.model.ModeInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackupData
{
    public ArrayList<AppInfo> apps = new ArrayList<>();
    public ArrayList<ModeInfo> modes = new ArrayList<>();
    public Boolean includeApps;
    public int version;


    public String modesToJson()
    {
        JSONObject jObject = new JSONObject();
        JSONArray objectJson= new JSONArray();
        for(int index = 0; index < modes.size(); index++)
        {
            objectJson.put(modes.get(index).toJson());
        }
        try
        {
            jObject.put("modes", objectJson);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jObject.toString();
    }


    /**
     * Reads back the modes that modesToJson wrote, in their order. Boolean options it left out
     * stay null. On a JSONException the trace is printed and the modes read so far are returned.
     */
    public static ArrayList<ModeInfo> parseModes(String json)
    {
        ArrayList<ModeInfo> modes = new ArrayList<>();
        try
        {
            // A missing "modes" key or malformed JSON throws here and leaves the list empty.
            JSONArray objectJson = new JSONObject(json).getJSONArray("modes");
            for(int index = 0; index < objectJson.length(); index++)
            {
                JSONObject object = objectJson.getJSONObject(index);
                // name and id are required; a missing description becomes an empty string through
                // optString.
                ModeInfo mode = new ModeInfo(object.getString("name"), object.optString("description"), object.getInt("id"));
                mode.logoId = object.getInt("logo_id");
                mode.iconId = object.getInt("icon_id");
                mode.smallIconId = object.getInt("small_icon_id");
                // custom is required while the Boolean options go through optBoolean; the stored
                // "checked" value is not read, so parsed modes start unchecked.
                mode.custom = object.getBoolean("custom");
                mode.mobileData = optBoolean(object, "mobiledata");
                mode.bluetooth = optBoolean(object, "bluetooth");
                // A missing required key throws and ends the loop, so that mode and every one
                // after it are dropped.
                mode.autoBrightness = object.getInt("autobrightness");
                mode.screenRotation = optBoolean(object, "screenrotation");
                mode.autoSync = optBoolean(object, "autosync");
                mode.sound = object.getInt("sound");
                modes.add(mode);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return modes;
    }

    private static Boolean optBoolean(JSONObject object, String key) throws JSONException
    {
        // ModeInfo.toJson puts null Booleans, which JSONObject drops, so an absent key maps back
        // to null here.
        return object.has(key) ? object.getBoolean(key) : null;
    }


    public JSONArray appsToJsonArray(ArrayList<AppInfo> apps)
    {
        JSONArray objectJson= new JSONArray();
        // Stops at size - 1, so the last app is not written; a one-app list gives an empty array.
        for(int index = 0; index < apps.size() - 1; index++)
        {
            objectJson.put(apps.get(index).toJson());
        }
        return objectJson;
    }
    public String appsToJson()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            // Serialises this.apps; the parameter form lets other lists be written the same way.
            jsonObject.put("apps", this.appsToJsonArray(apps));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
