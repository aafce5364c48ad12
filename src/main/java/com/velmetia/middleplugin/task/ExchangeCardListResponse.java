package com.velmetia.middleplugin.task;

import com.fentavik.task.protocol.data.BaseResponse;
import com.velmetia.middleplugin.task.mode.ExchangeCardInfo;

import java.util.ArrayList;

/**
 * Reply of the card lists (exchange records, card folder): one page of card exchanges.
 */
public class ExchangeCardListResponse extends BaseResponse {
    /**
     * The page's exchanges; each shows the other user's card, or the user's own while it is only a
     * request.
     */
    public ArrayList<ExchangeCardInfo> data;
}
