/* Stand-in for the video SDK's device description (a type the app holds, never fills). */
package com.videogo.openapi.bean;

public class EZDeviceInfo {
}
