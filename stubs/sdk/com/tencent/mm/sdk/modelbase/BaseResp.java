// Stand-in for the old WeChat SDK's BaseResp: WeChat's answer to a request, with its error code.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		/**
		 * Values differ from the WeChat SDK, where ERR_USER_CANCEL is -2 and ERR_AUTH_DENIED is
		 * -4.
		 */
		int ERR_USER_CANCEL = -1;
		int ERR_AUTH_DENIED = -2;
	}

	public int errCode;
}
