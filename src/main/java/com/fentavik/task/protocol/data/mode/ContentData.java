/*
 * Serializable model pairing a content text with an imgs string.
 */
package com.fentavik.task.protocol.data.mode;

/**
 * 图文类解析实体
 */
public class ContentData extends BaseData {
    public String content;
    public String imgs;

}
