/*
 * Describes one topic entry in the shape that TribeListResponse's data list holds: identifiers, a
 * title, poster names, int counters and flags, and a list of ContentData blocks.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;
import com.fentavik.task.protocol.data.mode.ContentData;

import java.util.ArrayList;

public class TribeTopicData extends BaseData {
    public int id;
    public int topicId;
    public String tribeName;
    public int tribe;
    public String title;
    public String userId;
    public String showName; //发帖人名称
    public String name;
    public int praise; //点赞
    public int replySum;
    public int browseSum;
    public int isCream;
    public int isTop;
    public String createTime;
    public int isVote;
    public int voteUsers;  //投票人数
    /**
     * Held as text rather than a number, so it has to be parsed before any arithmetic.
     */
    public String knumber;//积分数
    public ArrayList<ContentData> content;
}
