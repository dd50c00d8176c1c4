package com.obrelin.base.config

/**
 * The four languages the SDK's texts come in.
 */
enum class LanguageType {
    CHINESE,
    TRADITIONAL_CHINESE,
    ENGLISH,
    JAPANESE
}
