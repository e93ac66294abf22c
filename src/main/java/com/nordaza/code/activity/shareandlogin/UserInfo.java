/*
 * Holds a third-party account's id, name, icon and description. All four start as empty strings,
 * and only the name has a getter, so a name never set reads as empty.
 */
package com.nordaza.code.activity.shareandlogin;

/**
 * The user a third-party sign-in returned.
 */
public class UserInfo {
    private String userId = "";
    private String userName = "";
    private String userIcon = "";
    private String description = "";

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
