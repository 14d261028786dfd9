// Stand-in for the WeChat SDK (com.tencent.mm.sdk); plain stand-in, no WeChat app behind it.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();
}
