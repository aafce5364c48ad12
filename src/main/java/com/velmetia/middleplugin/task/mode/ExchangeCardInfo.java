package com.velmetia.middleplugin.task.mode;

import com.fentavik.task.protocol.data.mode.BaseData;

/**
 * A business-card exchange as the logged-in user sees it, with the card it shows: the other
 * user's card, or the user's own while it is still a request he sent. Travels between the card
 * screens in an Intent.
 */
public class ExchangeCardInfo extends BaseData {
    /** The exchange's id; 0 for a card not yet sent. */
    public int cardId;
    /** 1 when the logged-in user asked for the exchange, 0 when he was asked (or asks now). */
    public int isRequestor;
    /** 0 not yet asked, 1 waiting for the receiver to agree, 2 exchanged. */
    public int state;
    /** 1 when the logged-in user has collected the other user's card. */
    public int isCollect;
    /** The other user's id. */
    public String userId;
    /**
     * Name and contacts of the card shown. While the user's own request is still pending, this is
     * his own card.
     */
    public String userName;
    public String mobile;
    public String email;
    public String compName;
    /**
     * Photo of the shown card's owner.
     */
    public String facePhoto;
    /** True when the card owner's identity is verified; his name (or unit) is then fixed. */
    public boolean isAuth;
    /** The other user's kind: 1 person (personal page), 2 expert, 3 college or institute. */
    public int identityType;
    /** For an expert: 1 expert (expert detail), else an advisory expert. */
    public int expertType;
}
