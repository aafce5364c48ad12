/*
 * Serializable event summary with the same fields as FairAbsInfo's counters, ids, logo, name, time
 * and sponsor. It adds an eStatusDesc string beside the int eStatus and declares no constants.
 */
package com.fentavik.task.protocol.data.mode;

public class FairAbsInfoNew extends BaseData {
    public String channelId;
    public String channelUserId;
    public int congratulationNum;
    public int eId;
    public String eLogo;
    public String eName;
    public String eStatusDesc;
    public int eStatus;
    public String eTime;
    public int flowerNum;
    public int joinNum;
    public String sponsor;
    public String yunId;
}
