/*
 * data holds one UpdateChatBarImge, whose only field is a facephoto string.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

public class UpdateChatBarImgeResponse extends BaseResponse {
    public UpdateChatBarImge data;

    public static class UpdateChatBarImge extends BaseData {
        public String facephoto;
    }

}
