/*
 * Tells which side sent a chat message: the user or the service.
 */
package com.dalnovo.model.em;

public enum MessageFromType {
    USER, SERVICE
}
