/*
 * Stand-in for the NIM UI kit's log-in data sync watcher (NIM UI kit stand-in, see
 * com.netease.nim.uikit.api.NimUIKit). The in-process SDK holds its data already, so there is
 * never anything to sync after log-in: the sync counts as completed.
 */
package com.netease.nim.uikit.api.model.main;

import com.netease.nimlib.sdk.Observer;

public class LoginSyncDataStatusObserver {
    private static final LoginSyncDataStatusObserver instance = new LoginSyncDataStatusObserver();

    public static LoginSyncDataStatusObserver getInstance() {
        return instance;
    }

    /**
     * Returns true when the sync has completed, in which case the observer is not kept (as in the
     * kit); here that is always so.
     */
    public boolean observeSyncDataCompletedEvent(Observer<Void> observer) {
        return true;
    }
}
