/*
 * Holds the logged-in user's profile and third-party bindings and moves them to and from
 * preferences. putUserMsg writes the id, name, phone, nickname, type and bindings under fixed
 * keys, getUserMsg reads them back into the fields, and clearUserMsg blanks those keys. Bindings
 * are stored as numbered key triples, each index holding an id, name and source, and reading stops
 * at the first index with an empty id. Fields such as status, created and limitTime come only from
 * parsed replies and are never persisted.
 */
package com.nordaza.code.model;

import com.nordaza.code.base.BaseModel;
import com.nordaza.code.model.entity.StudentMsg;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.PreferencesUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserMsgModel extends BaseModel {
    /**
     * Suffixes that, after USER_third_bind and before the index, name the three keys of one
     * binding, e.g. USER_third_bindOTHERID0 for the first binding's id.
     */
    private static final String OTHERID = "OTHERID";
    private static final String OTHERNAME = "OTHERNAME";
    private static final String OTHERSOURCE = "OTHERSOURCE";
    public String id = "";
    public String type = "1";
    public String status = "";
    public String is_test = "";
    public String limitTime = "";
    public String created = "";
    public String updated = "";
    public String name = "";
    public String mobile = "";
    public String password = "";
    public String nickname = "";
    /**
     * Nested reply object of the same type; putUserMsg does not store it.
     */
    public UserMsgModel data = null;
    public StudentMsg studentMsg = null;
    /**
     * Non-static inner class, so each OtherLogin is created through a UserMsgModel instance, as
     * getUserMsg does.
     */
    public class OtherLogin implements Serializable {
        public String id = "";
        public String name = "";
        public String source = "";
        public OtherLogin() {
        }

        public OtherLogin(String otherId, String otherName, String otherSource) {
            id = otherId;
            name = otherName;
            source = otherSource;
        }
    }

    public List<OtherLogin> third_bind = new ArrayList<OtherLogin>();

    public List<OtherLogin> getThird_bind() {
        return third_bind;
    }

    public UserMsgModel() {
    }

    // Always loads the stored user data; the flag is not consulted
    public UserMsgModel(boolean get) {
        getUserMsg();
    }

    private static final String USER_ID = "USER_ID_LOGIN";
    private static final String USER_PASSWORD = "USER_PASS_LOGIN";
    private static final String USER_NAME = "USER_NAME_LOGIN";
    private static final String USER_PHONE = "USER_PHONE_LOGIN";
    private static final String NICKNAME = "USER_NICKNAME";
    private static final String USER_TYPE = "USER_LOGIN_TYPE";
    private static final String USER_third_bind = "USER_third_bind";

    /**
     * Overwrites the fields with stored values, using the empty string for any missing key, so
     * type becomes "" rather than its default "1" when nothing was stored, and password reads back
     * blank after putUserMsg. Always returns true.
     */
    public boolean getUserMsg() {
        name = PreferencesUtil.getPreferences(USER_NAME, "");
        id = PreferencesUtil.getPreferences(USER_ID, "");
        password = PreferencesUtil.getPreferences(USER_PASSWORD, "");
        mobile = PreferencesUtil.getPreferences(USER_PHONE, "");
        nickname = PreferencesUtil.getPreferences(NICKNAME, "");
        type = PreferencesUtil.getPreferences(USER_TYPE, "");
        if (third_bind != null) {
            third_bind.clear();
            // Walks indices from 0 and stops at the first empty id, so with ids stored at 0 and 1
            // and none at 2 it adds two bindings; a blank id in the middle hides all later
            // entries.
            for (int i = 0; !CheckUtil.isEmpty(PreferencesUtil.getPreferences(USER_third_bind + OTHERID + i, "")); i++) {
                third_bind.add(new OtherLogin(PreferencesUtil.getPreferences(USER_third_bind + OTHERID + i, ""),
                        PreferencesUtil.getPreferences(USER_third_bind + OTHERNAME + i, ""),
                        PreferencesUtil.getPreferences(USER_third_bind + OTHERSOURCE + i, "")));
            }
        }
        return true;
    }

    /**
     * Returns true in every case.
     */
    public boolean putUserMsg() {
        PreferencesUtil.putPreferences(USER_ID, id);
        PreferencesUtil.putPreferences(USER_NAME, name);
        // The password is not kept on the device; an older stored one is blanked.
        PreferencesUtil.putPreferences(USER_PASSWORD, "");
        PreferencesUtil.putPreferences(USER_PHONE, mobile);
        PreferencesUtil.putPreferences(NICKNAME, nickname);
        PreferencesUtil.putPreferences(USER_TYPE, type);
        // Only indices 0 to size-1 are written; keys at higher indices keep what an earlier,
        // longer list stored, and getUserMsg will read them while their ids are non-empty.
        if (!CheckUtil.isEmpty(third_bind)) {
            for (int i = 0; i < third_bind.size(); i++) {

                PreferencesUtil.putPreferences(USER_third_bind + OTHERID + i, third_bind.get(i).id);
                PreferencesUtil.putPreferences(USER_third_bind + OTHERNAME + i, third_bind.get(i).name);
                PreferencesUtil.putPreferences(USER_third_bind + OTHERSOURCE + i, third_bind.get(i).source);
            }
        }

        return true;
    }

    /**
     * Static, so it clears the stored keys without touching any instance's fields; a model already
     * loaded keeps its values until getUserMsg runs again.
     */
    public static boolean clearUserMsg() {
        PreferencesUtil.putPreferences(USER_ID, "");
        PreferencesUtil.putPreferences(USER_NAME, "");
        PreferencesUtil.putPreferences(USER_PASSWORD, "");
        PreferencesUtil.putPreferences(USER_PHONE, "");
        PreferencesUtil.putPreferences(NICKNAME, "");
        PreferencesUtil.putPreferences(USER_TYPE, "");
        // Blanks each binding triple until it reaches an index whose id is already empty, the same
        // stop rule getUserMsg uses.
        for (int i = 0; !CheckUtil.isEmpty(PreferencesUtil.getPreferences(USER_third_bind + OTHERID + i, "")); i++) {
            PreferencesUtil.putPreferences(USER_third_bind + OTHERID + i, "");
            PreferencesUtil.putPreferences(USER_third_bind + OTHERNAME + i, "");
            PreferencesUtil.putPreferences(USER_third_bind + OTHERSOURCE + i, "");
        }

        return true;
    }

    public void setThird_bind(List<OtherLogin> third_bind) {
        this.third_bind = third_bind;
    }

    public UserMsgModel getData() {
        return data;
    }

    public void setData(UserMsgModel data) {
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_test() {
        return is_test;
    }

    public void setIs_test(String is_test) {
        this.is_test = is_test;
    }

    public String getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(String limitTime) {
        this.limitTime = limitTime;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public StudentMsg getStudentMsg() {
        return studentMsg;
    }

    public void setStudentMsg(StudentMsg studentMsg) {
        this.studentMsg = studentMsg;
    }
}
