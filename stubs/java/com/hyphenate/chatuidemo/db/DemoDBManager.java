/*
 * Stand-in for the chat demo's database manager (chat stand-in, see com.hyphenate.chat.EMClient):
 * chat data lives in memory, so there is no database to close.
 */
package com.hyphenate.chatuidemo.db;

public class DemoDBManager {
    private static final DemoDBManager instance = new DemoDBManager();

    public static DemoDBManager getInstance() {
        return instance;
    }

    public void closeDB() {
    }
}
