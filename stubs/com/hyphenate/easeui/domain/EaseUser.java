/*
 * Stand-in for the old EaseUI kit's EaseUser: the kit is not served by the registries here (see
 * com.hyphenate.easeui.EaseUI).
 */
package com.hyphenate.easeui.domain;

/** A chat user's name with the nickname and avatar shown for it. */
public class EaseUser {
    private final String username;
    private String nickname;
    private String avatar;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
