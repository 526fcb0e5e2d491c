/*
 * Maps a status code to an ErrorCode, logging the code for debugging.
 */
package com.caldalor.yyfqandroid.util;

import com.caldalor.yyfqandroid.error.ErrorCallback.ErrorCode;
import com.caldalor.yyfqandroid.log.LogUtils;

public class ErrorUtils {

	public static class ErrorHandler {

		public static ErrorCode getErrorFromStatusCode(int statusCode) {
			LogUtils.logDebug("Utils ErrHandler getErrViaStatusCode statusCode:"
					+ statusCode);
			// Every status code, including zero or negative, yields ERR_TIMEOUT.
			ErrorCode err = ErrorCode.ERR_TIMEOUT;
			return err;
		}

		
	}
}
