/*
 * Serializable base class that every model class in this package extends, and the holder of one
 * fixed serialVersionUID.
 */
package com.fentavik.task.protocol.data.mode;

import java.io.Serializable;

public class BaseData implements Serializable {

    /**
     * 序列化UID
     */
    private static final long serialVersionUID = -3128070946055369076L;

}
