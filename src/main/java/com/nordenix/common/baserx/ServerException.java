/*
 * Unchecked exception whose message is the user-facing text of a server-side error.
 */
package com.nordenix.common.baserx;

/**
 * 服务器返回的错误，message为给用户看的提示
 */
public class ServerException extends RuntimeException {

    public ServerException(String message) {
        super(message);
    }
}
