/*
 * Adds to BaseResponse a data list of ResearchInstituteInfor records, which are declared here,
 * each holding an int id and descriptive strings for one institute.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class ResearchInstituteResponse extends BaseResponse {
    public ArrayList<ResearchInstituteInfor> data;

    /**
     * Static nested, so it can be created without an enclosing ResearchInstituteResponse instance.
     */
    public static class ResearchInstituteInfor extends BaseData {
        public int id;
        public String province;  //区域

        public String city;
        public String labName; //研究所名称
        public String labSubject; //学科类别
        public String labLevel; //研究所级别
        public String labScale; //规模 研究人员规模 简述
        public String facePhoto; //图片地址
        public String labDesc; //研究所简介
    }

}
