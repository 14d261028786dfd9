// Stand-in for the WeChat SDK (com.tencent.mm.sdk); plain stand-in, no WeChat app behind it.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    /** 0 ok, -1 error, -2 cancelled by the user. */
    public int errCode;

    public abstract int getType();
}
