package com.caldalor.yyfqandroid.error;

/**
 * Implemented by whatever receives the errors of network requests.
 */
public interface ErrorCallback {

    enum ErrorCode {
        ERR_TIMEOUT
    }
}
