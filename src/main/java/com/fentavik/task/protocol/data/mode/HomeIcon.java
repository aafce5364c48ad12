/*
 * Serializable set of five strings: activity, exh, news, policy and service.
 */
package com.fentavik.task.protocol.data.mode;

public class HomeIcon extends BaseData {
    public String activity;
    public String exh;
    public String news;
    public String policy;
    public String service;
}
