// Stand-in for the WeChat SDK's ConstantsAPI (sign-in service); no registry serves the real one.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {

	/** The type of an authorization (sign-in) request and its response. */
	int COMMAND_SENDAUTH = 1;
}
