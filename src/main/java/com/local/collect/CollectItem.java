package com.local.collect;

/**
 * One local favourite: an entry of one kind saved by one user, with the entry's info as JSON.
 */
public class CollectItem {
    /**
     * Row id, set when the row is read; delete takes it.
     */
    public int id;
    /**
     * Kind of entry: 0 result, 1 expert, 2 college, 3 demand, 4 fair, 5 policy.
     */
    public int type;
    /**
     * The table has no unique constraint, so the same entry saved by two users is two rows.
     */
    public String userId;
    /**
     * The entry's id within its kind.
     */
    public String typeId;
    /**
     * The entry's info object as JSON.
     */
    public String content;
}
