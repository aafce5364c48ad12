/*
 * The data list holds TecInfo, a type nested in AllSearchResponse.
 */
package com.fentavik.task.protocol.data;

import java.util.ArrayList;

public class TecTranInfoResponse extends BaseResponse {
    public ArrayList<AllSearchResponse.TecInfo> data;
}
