/*
 * Model of a user's gender, age group and two string maps, contact and remark. One constructor
 * fills them from a JSON object. toJson turns them back into JSON and leaves out any value that is
 * unset or empty, so reading and then writing keeps only the fields that held data.
 */
package com.umeng.fb.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.umeng.common.Log;
import com.umeng.common.util.Helper;

public class UserInfo {
    String gender = "";
    /**
     * -1 marks the age group as unset; toJson writes it only when it is 0 or more.
     */
    int ageGroup = -1;
    /**
     * Raw map of keys to values; setContact can replace it with null, which toJson allows.
     */
    Map contact;
    Map remark;
    private static final String TAG = UserInfo.class.getName();
    public UserInfo() {
        contact = new HashMap();
        remark = new HashMap();
    }

    /**
     * optInt and optString supply -1 and "" when a key is missing. The nested "contact" and
     * "remark" objects are copied key by key, with getString storing each value as a string.
     */
    UserInfo(JSONObject jobject) throws JSONException {
        ageGroup = jobject.optInt("age_group", -1);
        gender = jobject.optString("gender", "");
        contact = new HashMap();
        remark = new HashMap();
        JSONObject json_contact = jobject.optJSONObject("contact");
        if (json_contact != null) {
            Iterator it = json_contact.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                contact.put(key, json_contact.getString(key));
            }
        }
        JSONObject json_remark = jobject.optJSONObject("remark");
        // Logs the raw remark object, or the text "null" when it is absent.
        Log.c(TAG, "" + json_remark);
        if (json_remark != null) {
            Iterator it_remark = json_remark.keys();
            while (it_remark.hasNext()) {
                String key = (String) it_remark.next();
                remark.put(key, json_remark.getString(key));
            }
        }
    }

    /**
     * A JSONException stops the build partway, and the object is returned with whatever was added
     * before it.
     */
    public JSONObject toJson() {
        JSONObject jobject = new JSONObject();
        try {
            // An age group of 0 is written; -1 is left out.
            if (ageGroup > -1) {
                jobject.put("age_group", ageGroup);
            }
            if (!Helper.isEmpty(gender)) {
                jobject.put("gender", gender);
            }
            // Empty or null maps are left out, so no empty "contact" object appears.
            if (contact != null && contact.size() > 0) {
                JSONObject json_contact = new JSONObject();
                for (Iterator i = contact.entrySet().iterator(); i.hasNext();) {
                    Map.Entry entry = (Map.Entry) i.next();
                    json_contact.put((String) entry.getKey(), entry.getValue());
                }
                jobject.put("contact", json_contact);
            }
            if (remark != null && remark.size() > 0) {
                JSONObject json_remark = new JSONObject();
                for (Iterator i = remark.entrySet().iterator(); i.hasNext();) {
                    Map.Entry entry = (Map.Entry) i.next();
                    json_remark.put((String) entry.getKey(), entry.getValue());
                }
                jobject.put("remark", json_remark);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jobject;
    }

    /**
     * Returns the map this object holds, so changes the caller makes show up in toJson.
     */
    public Map getContact() {
        return contact;
    }

    public void setContact(Map contact) {
        this.contact = contact;
    }
}
