/*
 * The data list holds TribeTagList entries, each an id, a name and a pid; the nested type is not
 * static.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class TribeTagResponse extends BaseResponse{
    public ArrayList<TribeTagList> data;

    public class TribeTagList extends BaseData{
        public int id;
        public String name;
        public int pid;
    }
}
