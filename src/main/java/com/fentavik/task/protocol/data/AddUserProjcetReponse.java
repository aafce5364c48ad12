/*
 * Reply to adding a project, whose data object carries just the numeric id from the JSON reply.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

public class AddUserProjcetReponse extends BaseResponse {

    public AddUserProjcet data;

    public static class AddUserProjcet extends BaseData {
        public int id;
    }
}
