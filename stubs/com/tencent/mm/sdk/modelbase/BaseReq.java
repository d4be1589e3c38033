// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelbase.BaseReq): a request the WeChat app sends.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
