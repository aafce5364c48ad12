/*
 * Detail record extending BaseData. It has an int eId, strings for names, time, links and share
 * text, a nested PlaceInfo location, and a list of ProjectInfo entries. Both nested types are
 * inner classes declared here.
 */
package com.fentavik.protocol.data.mode;

import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class OfflineDetailInfo extends BaseData {
    public int eId;
    public String eName;
    public String organizer;
    public String sponsor;
    public String eTime;
    public PlaceInfo ePlace;
    public String conference;
    public ArrayList<ProjectInfo> project;
    public String target;
    public String url;
    public String shareImg;
    public String shareTitle;
    public String shareContent;
    public String shareUrl;
    public String descript; //活动介绍

    /**
     * PlaceInfo and ProjectInfo are non-static inner classes, so creating one needs an enclosing
     * OfflineDetailInfo instance.
     */
    public class PlaceInfo extends BaseData {
        public String province;
        public String city;
        public String area;
        public String street;
    }

    public class ProjectInfo extends BaseData {
        public String title;
        public String descript;//项目介绍
        public String industryView;//行业观点介绍
    }
}
