/*
 * Checks UserInfo's JSON form: an empty object serializes to {}, unset fields such as age_group
 * and remark are left out, and parsing the output back restores contact and gender while ageGroup
 * defaults to -1.
 */
package com.umeng.fb.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.teldaria.saverdoctor.AppTestCase;

import org.json.JSONObject;
import org.junit.Test;

public class UserInfoTest extends AppTestCase {

    @Test
    public void toJsonWritesOnlySetFieldsAndReadsBackTheContacts() throws Exception {
        UserInfo info = new UserInfo();
        assertEquals("{}", info.toJson().toString());

        info.getContact().put("email", "user@example.org");
        info.gender = "female";
        JSONObject json = info.toJson();
        assertFalse(json.has("age_group"));
        assertFalse(json.has("remark"));

        // Reparsing from the string rather than reusing json checks the text form itself.
        UserInfo back = new UserInfo(new JSONObject(json.toString()));
        assertEquals(info.getContact(), back.getContact());
        assertEquals("female", back.gender);
        assertEquals(-1, back.ageGroup);
    }
}
