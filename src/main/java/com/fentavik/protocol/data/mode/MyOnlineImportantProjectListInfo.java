/*
 * BaseData holder with an int ID and three strings: tecname, companyname and contactname.
 */
package com.fentavik.protocol.data.mode;

import com.fentavik.task.protocol.data.mode.BaseData;

public class MyOnlineImportantProjectListInfo extends BaseData {
    public int ID;
    public String tecname;
    public String companyname;
    public String contactname;
}
