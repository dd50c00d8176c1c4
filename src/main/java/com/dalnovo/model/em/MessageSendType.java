/*
 * Tells the delivery state of an outgoing message: pending, sent, or failed.
 */
package com.dalnovo.model.em;

public enum MessageSendType {
    SENDING, SUCCESS, FAIL
}
