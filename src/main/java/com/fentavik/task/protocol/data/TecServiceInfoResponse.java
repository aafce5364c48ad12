/*
 * The data list holds ServiceInfo, a type nested in AllSearchResponse.
 */
package com.fentavik.task.protocol.data;

import java.util.ArrayList;

public class TecServiceInfoResponse extends BaseResponse {
    public ArrayList<AllSearchResponse.ServiceInfo> data;
}
