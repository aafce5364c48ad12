/*
 * Reply listing AppraiseInfo entries, each holding an integer id plus title, time, source, to and
 * showName strings.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class AppraiselistResponse extends BaseResponse{
	public ArrayList<AppraiseInfo> data;
	public class AppraiseInfo extends BaseData{
		public int id;
		public String title;
		public String time;
		public String source;
		public String to;
		public String showName;
	}

}
