/*
 * Reads the three result fields from the raw map, turning missing or null entries into empty
 * strings; toString prints each one inside braces.
 */
package com.bralazo.wk.bean

/**
 * 支付宝支付结果，resultStatus为"9000"表示支付成功
 */
class PayResult(rawResult: Map<String?, String?>) {
    val resultStatus: String = rawResult["resultStatus"] ?: ""
    val result: String = rawResult["result"] ?: ""
    val memo: String = rawResult["memo"] ?: ""

    override fun toString(): String {
        return "resultStatus={$resultStatus};memo={$memo};result={$result}"
    }
}
