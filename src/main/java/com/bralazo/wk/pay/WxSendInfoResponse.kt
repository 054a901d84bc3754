/*
 * Both elements are optional and unknown elements are ignored, so a missing element keeps its
 * empty default.
 */
package com.bralazo.wk.pay

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * 微信统一下单的应答，只取调起支付要用的两项
 */
@Root(name = "xml", strict = false)
class WxSendInfoResponse {
    @field:Element(required = false)
    var prepay_id: String = ""

    @field:Element(required = false)
    var nonce_str: String = ""
}
