/*
 * Reply whose data is a single DuliApp entry, reusing DuliAppResponse's nested type.
 */
package com.fentavik.task.protocol.data;

public class AppMatchResponse extends BaseResponse {

    public DuliAppResponse.DuliApp data;

}
