/*
 * Serializable search hit that flattens the fields of several result kinds into one type. Demand,
 * fair, college, expert, achievement and policy fields sit side by side. Fields not set keep Java
 * defaults, null for strings and 0 for ints.
 */
package com.fentavik.task.protocol.data.mode;

public class SearchInfo extends BaseData {
    public int demandType;
    public String price;
    public String province;
    public String city;
    /**
     * With int defaults, an id or eId of 0 cannot be told apart from one that was never set.
     */
    public int id;
    public String title;

    public int eId;
    public String eLogo;
    public String eName;
    public int eStatus;
    public String eTime;
    public int flowerNum;
    public int congratulationNum;
    public int joinNum;
    public String sponsor;
    //官员
    public String subject;
    /**
     * These counts are strings, as in CollegeInfo, not ints.
     */
    public String expertNum;
    public String collegeName;
    public String tecNum;
    public String labNum;

    public String expertUserId;
    public String facePhoto;
    public String showName;
    public String collegeUserId;
    //专家
    public int expertType;

    /**
     * pics, source and time match PolicyInfor's field names, and the three desc fields match
     * AchievementInfo's.
     */
    public String pics;
    public String maturityDesc;
    public String patentTypeDesc;
    public String transferTypeDesc;

    public String source;
    public String time;


}
