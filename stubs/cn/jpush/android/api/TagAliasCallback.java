// Stand-in for the JPush SDK (cn.jpush.android.api.TagAliasCallback): the answer to an alias or tag call.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    /**
     * @param code 0 when the call succeeded, otherwise a JPush error code
     */
    void gotResult(int code, String alias, Set<String> tags);
}
