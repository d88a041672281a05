/*
 * Stand-in for the Hyphenate (Easemob) IM SDK's group manager. The served SDK needs native
 * libraries and Easemob's servers, which can't be had here; see EMClient.
 */
package com.hyphenate.chat;

/** Groups of the logged-in user. */
public class EMGroupManager {
    /**
     * Loads the logged-in user's groups. Nothing in the app creates or joins a group and the hub
     * keeps none, so there is nothing to load.
     */
    public void loadAllGroups() {
    }
}
