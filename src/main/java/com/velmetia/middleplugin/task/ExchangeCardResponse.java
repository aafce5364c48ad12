package com.velmetia.middleplugin.task;

import com.fentavik.task.protocol.data.BaseResponse;
import com.velmetia.middleplugin.task.mode.ExchangeCardInfo;

/**
 * Reply of the card detail and exchange requests: one card exchange.
 */
public class ExchangeCardResponse extends BaseResponse {
    /**
     * The one exchange that the detail or exchange request returns.
     */
    public ExchangeCardInfo data;
}
