/*
 * Serializable detail record for one offline event: name, time, organizers, description, target,
 * share fields, a nested place and a list of projects. The place and project types are inner
 * classes declared below, and both extend BaseData themselves.
 */
package com.fentavik.task.protocol.data.mode;

import java.util.ArrayList;

public class OfflineDetailInfo extends BaseData {
    public String conference;
    public String descript;
    public int eId;
    public String eName;
    public PlaceInfo ePlace;
    public String eTime;
    public String organizer;
    public String shareContent;
    public String shareImg;
    public String shareTitle;
    public String shareUrl;
    public String sponsor;
    public String target;
    public String url;
    public ArrayList<ProjectInfo> project;

    /**
     * Non-static inner class, so each PlaceInfo is bound to an enclosing OfflineDetailInfo and
     * cannot be created without one.
     */
    public class PlaceInfo extends BaseData {
        public String area;
        public String city;
        public String province;
        public String street;
    }

    /**
     * Also non-static, so it carries a reference to its enclosing OfflineDetailInfo like PlaceInfo
     * does.
     */
    public class ProjectInfo extends BaseData {
        public String descript;
        public String title;
        public String industryView;
    }
}
