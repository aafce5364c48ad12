/*
 * Stand-in for the JPush SDK's tag and alias operation result (push service stand-in).
 */
package cn.jpush.android.api;

import java.util.Set;

public class JPushMessage {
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
