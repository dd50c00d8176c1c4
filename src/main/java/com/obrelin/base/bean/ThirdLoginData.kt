/*
 * Wraps a single integer type in a serializable value whose equality and hash depend only on that
 * integer.
 */
package com.obrelin.base.bean

import java.io.Serializable

data class ThirdLoginData(var type: Int = 0) : Serializable {
    override fun toString(): String {
        return "ThirdLoginData(type=$type)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ThirdLoginData) return false

        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash is the integer itself, so type 3 hashes to 3.
        return type
    }
}
