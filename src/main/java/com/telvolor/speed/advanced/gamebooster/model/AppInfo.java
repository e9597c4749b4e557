/*
 * Holds one installed app's display data, its selection flag and its optional linked mode, and
 * writes the persistable part to JSON. Icon, checked and status are not written.
 */
package com.telvolor.speed.advanced.gamebooster.model;

import android.graphics.drawable.Drawable;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo {

    public Drawable icon;
    /**
     * Boxed but set to false, so the adapters can unbox it when restoring checkboxes.
     */
    public Boolean checked = false;
    public String appName; // 程序名
    public String fileSize; // 文件大小
    public String installedDate; // 安装时间
    public ModeInfo mode; // 关联模式
    public String packageName = "";
    public Long updatedAt; // 修改时间
    public Long addedAt; // 添加时间
    public int status = 0;

    public AppInfo() {
    }


    public AppInfo(String appName, Drawable icon) {
        this.appName = appName;
        this.icon = icon;
        this.checked = false;
    }

    public JSONObject toJson()
    {
        JSONObject object = new JSONObject();
        try
        {
            object.put("package_name", this.packageName);
            object.put("appname", this.appName);
            // Null Long values are dropped by JSONObject.put, so the key is then absent.
            object.put("updated", this.updatedAt);
            object.put("added", this.addedAt);
            object.put("file_size", this.fileSize);
            object.put("installed_date", this.installedDate);
            // An app with a mode stores its int id and one without stores the string "-1", so
            // readers must accept both types.
            if(this.mode != null)
            {
                object.put("mode_id", this.mode.id);
            }
            else
            {
                object.put("mode_id", "-1");
            }
        }
        catch (JSONException e)
        {
        }
        // Errors are ignored, and the object keeps whatever keys were put before a failure.
        return object;
    }

}
