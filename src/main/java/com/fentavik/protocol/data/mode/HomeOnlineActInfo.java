/*
 * Holds one activity's fields plus two nested lists, project entries and demand entries. Each list
 * uses an inner BaseData class declared in this file.
 */
package com.fentavik.protocol.data.mode;

import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class HomeOnlineActInfo extends BaseData {
    public String eid;
    public String ename;
    public String ebegintime;
    public String eendtime;
    public String logo;
    public int state;
    public ArrayList<HomeOnlineProjectInfo> projectlist; //'项目信息数组，没有则为[]'
    public ArrayList<HomeOnlineDemandInfo> collectlist; //'需求信息数组，没有则为[]'

    /**
     * HomeOnlineProjectInfo and HomeOnlineDemandInfo are non-static inner classes, so code outside
     * this class can only create one through an enclosing HomeOnlineActInfo instance.
     */
    public class HomeOnlineProjectInfo extends BaseData {
        public int ID;
        public String tecname;
        public String lingyuStr;
    }

    public class HomeOnlineDemandInfo extends BaseData {

        public String eid;
        public String id;
        public String title;
        public String url;
        public String content;
    }
}
