/*
 * Flat BaseData record that puts every searchable field into one class, with no nesting. Fields
 * cover titles, summaries, pictures, names, location, time and type codes. Counts are split by
 * type: tecNum, labNum and expertNum are strings, while joinNum, flowerNum and congratulationNum
 * are ints. Any field left unset keeps the Java default, which is null for strings and 0 for ints.
 */
package com.fentavik.protocol.data.mode;

import com.fentavik.task.protocol.data.mode.BaseData;

public class SearchInfo extends BaseData {
    public int id;
    public String title;
    public String summary;
    public String pics;
    public String tecNum;
    public String labNum;
    public String product;
    public String price;
    public String patentName;
    public String collegeName;
    public String companyName;
    public String maturityDesc;
    public String transferTypeDesc;
    public String patentTypeDesc;
    public String serviceRecom;
    public String showName;
    public String source;
    public String time;
    public String subject;
    public String facePhoto;
    public String pic;
    public String expertNum;
    public String city;
    public String industry;
    public String sponsor;
    public String eName;
    public String eLogo;
    public String expertUserId;
    public String collegeUserId;
    public int eStatus;
    public String eTime;
    public int joinNum;
    public int eId;
    public int flowerNum;
    public int congratulationNum;
    public int expertType;
    public int demandType;
    public String province;

}
