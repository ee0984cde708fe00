// Stand-in for the Getui push SDK (com.igexin), a device/service SDK: the result of an SDK command.
package com.igexin.sdk.message;

/**
 * Carries no fields here, unlike the Getui class.
 */
public class GTCmdMessage {
}
