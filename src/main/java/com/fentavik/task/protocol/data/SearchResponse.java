/*
 * The data list holds SearchInfo from com.fentavik.protocol.data.mode, outside this package tree.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.protocol.data.mode.SearchInfo;

import java.util.ArrayList;

public class SearchResponse extends BaseResponse {
    public ArrayList<SearchInfo> data;
}
