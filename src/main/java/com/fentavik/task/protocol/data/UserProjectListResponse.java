/*
 * The data list holds ActionProjectData entries, the same base type that
 * UserSignInfoResponse.ProjectInfo extends.
 */
package com.fentavik.task.protocol.data;

import java.util.ArrayList;

public class UserProjectListResponse extends BaseResponse {
    public ArrayList<ActionProjectData> data;
}
