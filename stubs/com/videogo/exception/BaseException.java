/* Stand-in for the video SDK's checked exception. */
package com.videogo.exception;

public class BaseException extends Exception {
    public BaseException(String message) {
        super(message);
    }
}
