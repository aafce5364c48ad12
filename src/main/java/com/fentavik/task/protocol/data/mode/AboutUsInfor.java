/*
 * Serializable model holding a single about text.
 */
package com.fentavik.task.protocol.data.mode;

public class AboutUsInfor extends BaseData {
    public String about;
}
