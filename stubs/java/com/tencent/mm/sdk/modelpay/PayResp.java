// Stand-in for the WeChat SDK (com.tencent.mm.sdk); plain stand-in, no WeChat app behind it.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    /** The SDK's command type of a payment (COMMAND_PAY_BY_WX). */
    public static final int TYPE = 5;

    @Override
    public int getType() {
        return TYPE;
    }
}
