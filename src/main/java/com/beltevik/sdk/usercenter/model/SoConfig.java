/*
 * Declares an empty class with no fields or methods, so it carries no state.
 */
package com.beltevik.sdk.usercenter.model;

public class SoConfig {
}
