/*
 * Serializable entry of an int eId plus eLogo, eName and eTime strings, the element type of
 * KeYiHomeInfor.actionList.
 */
package com.fentavik.task.protocol.data.mode;

public class KeYiActionListInfor extends BaseData {
    public int eId;
    public String eLogo;
    public String eName;
    public String eTime;
}
