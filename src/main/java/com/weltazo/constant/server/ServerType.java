package com.weltazo.constant.server;

/**
 * Only one server environment is defined.
 */
public enum ServerType {
	RELEASE
}
