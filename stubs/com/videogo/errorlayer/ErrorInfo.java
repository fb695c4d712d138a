/* Stand-in for the video SDK's error description, carried by its init-failure message. */
package com.videogo.errorlayer;

public class ErrorInfo {
}
