/*
 * BaseData holder for one form entry, a filedname paired with its filedvalue.
 */
package com.fentavik.protocol.data.mode;

import com.fentavik.task.protocol.data.mode.BaseData;

public class UserFiledInfo extends BaseData {
    public String filedname; //'表单名字属性'
    public String filedvalue; //'表单中对应填写的值'
}
