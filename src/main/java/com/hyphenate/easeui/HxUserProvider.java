/*
 * Keeps one process-wide, in-memory map from username to EaseUser and serves it as the EaseUI
 * profile provider. Both setUser overloads lowercase the key, create an entry the first time a
 * name appears, and then overwrite nickname and avatar on that stored object. getUser reads the
 * map back using the exact string it is given.
 */
package com.hyphenate.easeui;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.HashMap;
import java.util.Map;

public class HxUserProvider implements EaseUI.EaseUserProfileProvider {
    private static HxUserProvider myUserProvider;
    private Map<String, EaseUser> userList;

    private HxUserProvider() {
        userList = new HashMap<>();
    }

    @Override
    public EaseUser getUser(String username) {
        // No case folding happens here, while setUser stores lowercase keys, so a lookup for
        // "Alice" misses an entry saved via "Alice".
        if (userList.containsKey(username)) {
            return userList.get(username);
        }
        return null;
    }

    public void setUser(String username, String nick, String avatar) {
        if (username == null) {
            return;
        }
        username = username.toLowerCase();
        if (!userList.containsKey(username)) {
            EaseUser user = new EaseUser(username);
            userList.put(username, user);
        }
        // Reuses the stored object, so anyone already holding it sees the new nickname and avatar;
        // a null nick or avatar overwrites the old value too.
        EaseUser user = getUser(username);
        user.setNickname(nick);
        user.setAvatar(avatar);
    }

    public void setUser(EaseUser easeUser) {
        if (easeUser == null) {
            return;
        }
        String username = easeUser.getUsername();
        if (username == null) {
            return;
        }
        username = username.toLowerCase();
        if (!userList.containsKey(username)) {
            EaseUser user = new EaseUser(username);
            userList.put(username, user);
        }
        EaseUser user = getUser(username);
        user.setNickname(easeUser.getNickname());
        user.setAvatar(easeUser.getAvatar());
    }

    public static HxUserProvider getInstance() {
        if (myUserProvider == null) {
            myUserProvider = new HxUserProvider();
        }
        return myUserProvider;
    }
}
