/*
 * Serializable set of seven strings: college, demand, expert, news, policy, service and tec.
 */
package com.fentavik.task.protocol.data.mode;

public class KeYiHomePicsInfor extends BaseData {
    public String college;
    public String demand;
    public String expert;
    public String news;
    public String policy;
    public String service;
    public String tec;
}
