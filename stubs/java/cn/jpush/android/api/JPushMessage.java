/*
 * Stand-in for the JPush SDK's tag and alias operation result (push service stand-in).
 */
package cn.jpush.android.api;

import java.io.Serializable;
import java.util.Set;

public class JPushMessage implements Serializable {
    /** How a result travels to JPushMessageReceiver: this result, of an alias operation (the app sets no tags). */
    public static final String EXTRA_MESSAGE = "cn.jpush.android.JPUSH_MESSAGE";

    private final String alias;
    private final Set<String> tags;
    private final int errorCode;

    public JPushMessage(String alias, Set<String> tags, int errorCode) {
        this.alias = alias;
        this.tags = tags;
        this.errorCode = errorCode;
    }

    public String getAlias() {
        return alias;
    }

    public Set<String> getTags() {
        return tags;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
