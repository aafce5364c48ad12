/*
 * Response whose payload is a list of FairAbsInfoNew entries.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.FairAbsInfoNew;

import java.util.ArrayList;

//择偶会/圆桌会列表
public class OfflineListResponse extends BaseResponse {

    public ArrayList<FairAbsInfoNew> data;

}
