// Stand-in for the WeChat SDK's BaseReq (a request the app sends to WeChat) of a sign-in service;
// no registry serves the real one.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public abstract int getType();
}
