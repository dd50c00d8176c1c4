/*
 * Empty abstract base class with no fields, methods or constructors of its own.
 */
package com.obrelin.autochess.google.remaster;

public abstract class RemasterBase {
}
