/*
 * Describes one mode: its name, description, id, icon resource ids, selection and custom flags,
 * and device settings, and writes all of them to JSON for BackupData. Boolean settings left null
 * are dropped from the JSON, which is how BackupData.parseModes tells unset from false.
 */
package com.telvolor.speed.advanced.gamebooster.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ModeInfo
{
    public String name; // 模式名称
    public String description; // 模式描述
    public int id; // 模式编号
    public int iconId;
    public int smallIconId;
    public int logoId;
    public Boolean checked = false; // 是否选择
    public Boolean custom = false; // 自定义模式
    public Boolean mobileData; // 移动网络
    public int sound; // 声音选择
    public int autoBrightness; // 屏幕亮度
    public Boolean bluetooth; // 蓝牙
    public Boolean autoSync; // 自动同步
    public Boolean screenRotation; // 屏幕旋转
    /**
     * Has no initializer, so it is null when the no-arg constructor copies it, leaving name null.
     */
    String defaultName;

    public ModeInfo() {
        this.name = defaultName;
    }

    public ModeInfo(String name, String description, int id) {
        this.name = name;
        this.description = description;
        this.id = id;
    }

    public JSONObject toJson()
    {
        JSONObject object = new JSONObject();
        try
        {
            // These keys must match the ones BackupData.parseModes reads; renaming one breaks
            // restoring.
            object.put("id", this.id);
            object.put("name", this.name);
            object.put("description", this.description);
            object.put("logo_id", this.logoId);
            object.put("icon_id", this.iconId);
            object.put("small_icon_id", this.smallIconId);

            object.put("custom", this.custom);
            // Written but not read back by parseModes.
            object.put("checked", this.checked);

            object.put("mobiledata", this.mobileData);
            object.put("bluetooth", this.bluetooth);
            object.put("autobrightness", this.autoBrightness);
            object.put("screenrotation", this.screenRotation);
            object.put("autosync", this.autoSync);
            object.put("sound", this.sound);
        }
        catch (JSONException e)
        {
        }
        // A failure leaves the object with only the keys put before it.
        return object;
    }
}
