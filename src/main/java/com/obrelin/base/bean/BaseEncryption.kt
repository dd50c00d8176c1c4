package com.obrelin.base.bean

/**
 * Encrypted response envelope {"len": "<length>", "res": "<cipher text>"}.
 */
class BaseEncryption(
    var len: String? = null,
    var res: String? = null
) {
    override fun toString(): String {
        return "BaseEncryption(len=$len, res=$res)"
    }
}
