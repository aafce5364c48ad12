package com.fentavik.task.protocol.data.mode;

import java.util.List;

/**
 * Serializable model for achievement details. The id is a string here, and the lists are untyped,
 * so cast their elements when reading.
 */
public class ResultDetailInfor extends BaseData {
    public String _t;
    public String id;
    //分享描述
    public String shareContent;
    //分享url
    public String shareUrl;
    //分享标题
    public String shareTitle;
    //分享图标
    public String shareImg;
    public String title;
    public String url;
    public String price;
    //专利号
    public String patentNo;
    //industryTypeDesc	所属行业
    public String industryTypeDesc;
    //transferTypeDesc	转移方式
    public String transferTypeDesc;
    //patentTypeDesc	专利类别
    public String patentTypeDesc;
    //maturityDesc	技术成熟度
    public String maturityDesc;
    //成果图片
    public List<?> _v;
    //成果roughPic
    public List<?> picList;
    public String userId;
}
