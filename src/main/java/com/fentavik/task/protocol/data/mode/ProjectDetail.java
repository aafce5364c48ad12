/*
 * Serializable form of one achievement project: int ids and type codes, title, patent number,
 * pictures, description, a price range held as two strings, and a negotiable flag.
 */
package com.fentavik.task.protocol.data.mode;

public class ProjectDetail extends BaseData {
    public int industryId;
    public int projectId;
    public int changeType;
    public int tecType;
    public int technologyMaturityType;
    //成果名称
    public String title;
    //专利号
    public String patentNo;
    //成果图片
    public String pics;
    //成果介绍
    public String projectDetail;
    //价格下限
    public String minPrice;
    //价格上限
    public String maxPrice;
    //价格商洽
    public boolean negotiableCheck;
}
