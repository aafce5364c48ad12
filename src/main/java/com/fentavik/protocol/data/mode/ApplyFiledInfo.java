/*
 * Describes one form field for BaseData use. It holds a key and value, an int type code, a field
 * name, a placeholder, a required flag, exp, paramkeys and a controltype code, and the existing
 * comments give the meaning of each code.
 */
package com.fentavik.protocol.data.mode;

import com.fentavik.task.protocol.data.mode.BaseData;

public class ApplyFiledInfo extends BaseData {
    public String key;
    /**
     * Starts as "" instead of null, so a new instance always has a non-null value, unlike the
     * other String fields here.
     */
    public String value = "";//当data=1时则带回input框的默认值，当data=2时需转化成json字符串带回选择的选项，多选使用"#"隔开------可能会有为空的情况；如果type=8则为时间或多选需选择
    public int type;//表单控件类型1为文本输入框，2为下拉框列表，3为文本区域,4为checkbox，5为radio,6为表格填写,7为图片上传,8为日期，9为个性设置，10为新闻拜访选择
    public String filedname; //type为9时传递的为隐藏控件的值，若带回为""则表示登录用户的值，若类型为6且带回的值为json字符串说明是从拜访跳转过来的选择
    public String placeholder;//type为9时placeholder为固定值0代表姓名，1代表手机号，2代表邮箱
    public String required;//为1代表必选，0为非必选
    public String exp;
    public String paramkeys;///当type为7时有值，多个参数以逗号分隔
    public int controltype;//1带回单个值，2带回全部值（""隔开），3带回选中选项的key
//filedname(表单名字属性)，placeholder(type=10时则为空格隔开的姓名和单位ID)
}
