/*
 * Declares an empty HTTP utility class with no members yet.
 */
package com.dalnovo.tool.http;

public class HttpUtil {
}
