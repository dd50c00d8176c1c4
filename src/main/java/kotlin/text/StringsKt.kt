/*
 * Exposes string helpers as static methods on one class. Each companion method passes its
 * arguments unchanged to a helper class and returns that helper's result: StringsKt__StringsKt,
 * StringsKt__StringNumberConversionsKt, g_2, m_2, n_2 or the superclass p_2. Nothing is stored and
 * no call order is required. Null arguments go straight through to the helpers, which decide how
 * to handle them.
 */
package kotlin.text

import java.io.IOException

/**
 * Static facade forwarding to the individual string helper part classes.
 */
class StringsKt private constructor() : p_2() {

    companion object {
        @JvmStatic
        fun D(sequence: CharSequence?, ch: Char, index: Int, flag: Boolean, mask: Int, marker: Any?): Int {
            return StringsKt__StringsKt.D(sequence, ch, index, flag, mask, marker)
        }

        @JvmStatic
        fun E(sequence: CharSequence?, text: String?, index: Int, flag: Boolean, mask: Int, marker: Any?): Int {
            return StringsKt__StringsKt.E(sequence, text, index, flag, mask, marker)
        }

        @JvmStatic
        fun J(text: String, sequence: CharSequence): String {
            return StringsKt__StringsKt.J(text, sequence)
        }

        @JvmStatic
        fun S(text: String?, ch: Char, fallback: String?, mask: Int, marker: Any?): String? {
            return StringsKt__StringsKt.S(text, ch, fallback, mask, marker)
        }

        @JvmStatic
        fun T(text: String?, delimiter: String?, fallback: String?, mask: Int, marker: Any?): String? {
            return StringsKt__StringsKt.T(text, delimiter, fallback, mask, marker)
        }

        @JvmStatic
        fun V(text: String?, ch: Char, fallback: String?, mask: Int, marker: Any?): String? {
            return StringsKt__StringsKt.V(text, ch, fallback, mask, marker)
        }

        @JvmStatic
        fun Y(text: String?, ch: Char, fallback: String?, mask: Int, marker: Any?): String? {
            return StringsKt__StringsKt.Y(text, ch, fallback, mask, marker)
        }

        @JvmStatic
        fun Z(text: String?, delimiter: String?, fallback: String?, mask: Int, marker: Any?): String? {
            return StringsKt__StringsKt.Z(text, delimiter, fallback, mask, marker)
        }

        /**
         * The Throws annotation makes IOException a checked exception for Java callers; Kotlin
         * itself does not force callers to handle it.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun a(appendable: Appendable, element: Any?, transform: Function1<*, *>?) {
            g_2.a(appendable, element, transform)
        }

        @JvmStatic
        fun a0(sequence: CharSequence): CharSequence {
            return StringsKt__StringsKt.a0(sequence)
        }

        @JvmStatic
        fun b(text: String): Float? {
            return m_2.b(text)
        }

        /**
         * This call names p_2, the class StringsKt extends, directly, so it does not depend on
         * members being inherited into the companion.
         */
        @JvmStatic
        fun b0(sequence: CharSequence, random: kotlin.random.c_2): Char {
            return p_2.b0(sequence, random)
        }

        @JvmStatic
        fun d(text: String): Long? {
            return StringsKt__StringNumberConversionsKt.d(text)
        }

        @JvmStatic
        fun g(text: String?, other: String?, flag: Boolean, mask: Int, marker: Any?): Boolean {
            return n_2.g(text, other, flag, mask, marker)
        }

        @JvmStatic
        fun h(text: String?, other: String?, flag: Boolean): Boolean {
            return n_2.h(text, other, flag)
        }

        @JvmStatic
        fun i(sequence: CharSequence): Boolean {
            return n_2.i(sequence)
        }

        /**
         * Arguments are forwarded in exactly the order received. Both oldValue and newValue are
         * String?, so swapping them here would still compile and reach the helper silently.
         */
        @JvmStatic
        fun l(text: String?, oldValue: String?, newValue: String?, flag: Boolean, mask: Int, marker: Any?): String? {
            return n_2.l(text, oldValue, newValue, flag, mask, marker)
        }

        @JvmStatic
        fun n(text: String?, other: String?, flag: Boolean, mask: Int, marker: Any?): Boolean {
            return n_2.n(text, other, flag, mask, marker)
        }

        @JvmStatic
        fun q(sequence: CharSequence?, other: CharSequence?, flag: Boolean, mask: Int, marker: Any?): Boolean {
            return StringsKt__StringsKt.q(sequence, other, flag, mask, marker)
        }

        /**
         * The name contains a dollar sign and must stay in backticks in Kotlin. The nullable
         * List<*> from the helper is returned as is.
         */
        @JvmStatic
        fun `split$default`(sequence: CharSequence?, delimiters: Array<String>?, flag: Boolean, limit: Int, mask: Int, marker: Any?): List<*>? {
            return StringsKt__StringsKt.`split$default`(sequence, delimiters, flag, limit, mask, marker)
        }

        /**
         * The helper's Int? is returned as is, so a null result reaches the caller unchanged.
         */
        @JvmStatic
        fun toIntOrNull(text: String): Int? {
            return StringsKt__StringNumberConversionsKt.toIntOrNull(text)
        }

        @JvmStatic
        fun y(sequence: CharSequence?, ch: Char, index: Int, flag: Boolean, mask: Int, marker: Any?): Int {
            return StringsKt__StringsKt.y(sequence, ch, index, flag, mask, marker)
        }

        /**
         * z has the same parameter shape as E and takes a String where y and D take a Char. All
         * four pass index, flag, mask and marker through untouched.
         */
        @JvmStatic
        fun z(sequence: CharSequence?, text: String?, index: Int, flag: Boolean, mask: Int, marker: Any?): Int {
            return StringsKt__StringsKt.z(sequence, text, index, flag, mask, marker)
        }
    }
}
