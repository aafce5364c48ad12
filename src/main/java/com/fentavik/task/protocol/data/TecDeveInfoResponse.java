/*
 * The data list holds DevInfo, a type nested in AllSearchResponse.
 */
package com.fentavik.task.protocol.data;

import java.util.ArrayList;

public class TecDeveInfoResponse extends BaseResponse {
    public ArrayList<AllSearchResponse.DevInfo> data;
}
