/*
 * FileProvider subclass with no code of its own; it adds nothing to FileProvider.
 */
package com.obrelin.autochess.impl;

import androidx.core.content.FileProvider;

public class AppUtilFileProvider extends FileProvider {
}
