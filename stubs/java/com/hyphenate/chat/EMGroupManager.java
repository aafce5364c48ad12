/*
 * Stand-in for the Hyphenate chat SDK's group manager (chat stand-in, see EMClient); the app has no
 * groups, so there is nothing to load.
 */
package com.hyphenate.chat;

public class EMGroupManager {
    public void loadAllGroups() {
    }
}
