/*
 * Online state codes 0, 1 and 2, each carrying its int value, with a lookup from an int back to
 * its constant.
 */
package com.velmetia.middleplugin.nim.event;

public enum OnlineStateCode {
    Online(0), //在线
    Busy(1), //忙碌
    Offline(2), //离线
    ;
    private int value;

    OnlineStateCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Any value other than 0, 1 or 2 leaves ret null, so callers must handle a null result.
     */
    public static OnlineStateCode getOnlineStateCode(int value) {
        OnlineStateCode ret = null;
        switch (value) {
            case 0:
                ret = OnlineStateCode.Online; //在线
                break;
            case 1:
                ret = OnlineStateCode.Busy; //忙碌
                break;
            case 2:
                ret = OnlineStateCode.Offline; //离线
                break;
        }
        return ret;
    }
}
