/*
 * Response whose payload is a list of GroupEntity groups, each holding its FriendEntity members;
 * the group's count field and its friends list are separate values, and nothing in this class
 * keeps them in step.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class GetFriendsResponse extends BaseResponse {
    public ArrayList<GroupEntity> data;

    /**
     * Non-static inner class, so creating one directly in Java needs an enclosing instance, as in
     * response.new GroupEntity(); FriendEntity and its Groups work the same way.
     */
    public class GroupEntity extends BaseData{
        public String id;
        public String name;
        public int count;
        public boolean issystem;
        /**
         * Starts empty, so a group built with new can take members without a null check.
         */
        public ArrayList<FriendEntity> friends = new ArrayList<FriendEntity>();
    }

    public class FriendEntity extends BaseData{
        public static final int STATUS_FANS = 1;
        public static final int STATUS_FOLLOW_EACH = 2;
        public static final String FANS_STRING = "关注";
        public static final String FOLLOW_EACH = "互相关注";
        public String id;
        public String follower;
        public String following;
        public String nick;
        public String facephoto;
        public String remark;
        public int status;
        public String statusname;
        public String huanxinid;
        public class Groups extends BaseData{
            public String gid;
            public String name;
        }
        public Groups groups;
        public String isKf;
        public String showname;

        @Override
        public String toString() {
            // Concatenates every field into one line; groups is appended through its own toString,
            // and any unset field shows as the text null, e.g. remark=null.
            return "FriendEntity [id=" + id + ", follower=" + follower + ", following=" + following + ", nick=" + nick
                    + ", facephoto=" + facephoto + ", remark=" + remark + ", status=" + status + ", statusname="
                    + statusname + ", huanxinid=" + huanxinid + ", groups=" + groups + ", isKf=" + isKf
                    + ", showname=" + showname + "]";
        }
    }

}
