/*
 * Shared envelope; PostBaseProtocol hands only code 1 replies to onSuccess.
 */
package com.fentavik.task.protocol.data;

import java.io.Serializable;

public class BaseResponse implements Serializable {
    public int code; //状态码,1=正常
    public String msg; //提示信息
}
