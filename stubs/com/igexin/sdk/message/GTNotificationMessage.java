// Stand-in for the Getui push SDK (com.igexin), a device/service SDK: a notification shown by the
// SDK.
package com.igexin.sdk.message;

/**
 * Carries no fields here, unlike the Getui class.
 */
public class GTNotificationMessage {
}
