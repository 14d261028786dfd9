// Stand-in for the JPush SDK (cn.jpush.android.api); plain stand-in, no push server behind it.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
