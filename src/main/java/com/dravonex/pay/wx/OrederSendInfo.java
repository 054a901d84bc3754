/*
 * Holds a WeChat unified-order request for Simple XML to write under an xml root element, with
 * each field as a child element named after it. toString builds the string used for signing: every
 * field except sign, as name=value pairs in ASCII order of name, ending with '&'.
 */
package com.dravonex.pay.wx;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 微信统一下单请求，以XML提交
 */
@Root(name = "xml")
public class OrederSendInfo {
    @Element
    private String appid;
    @Element
    private String mch_id;
    @Element
    private String nonce_str;
    @Element
    private String body;
    @Element
    private String out_trade_no;
    @Element
    private String total_fee;
    @Element
    private String spbill_create_ip;
    @Element
    private String notify_url;
    @Element
    private String trade_type;
    @Element
    private String sign;

    public OrederSendInfo(String appid, String mch_id, String nonce_str, String body, String out_trade_no,
                          String total_fee, String spbill_create_ip, String notify_url, String trade_type,
                          String sign) {
        this.appid = appid;
        this.mch_id = mch_id;
        this.nonce_str = nonce_str;
        this.body = body;
        this.out_trade_no = out_trade_no;
        this.total_fee = total_fee;
        this.spbill_create_ip = spbill_create_ip;
        this.notify_url = notify_url;
        this.trade_type = trade_type;
        this.sign = sign;
    }

    public String getSign() {
        return sign;
    }

    /**
     * sign can be set after construction because toString, the signing input, leaves it out.
     */
    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * 参与签名的参数按参数名ASCII码排序，sign除外
     */
    @Override
    public String toString() {
        // Values are inserted as they are, without URL encoding, and a null field prints as
        // "null".
        return "appid=" + appid + "&body=" + body + "&mch_id=" + mch_id + "&nonce_str=" + nonce_str
                + "&notify_url=" + notify_url + "&out_trade_no=" + out_trade_no
                + "&spbill_create_ip=" + spbill_create_ip + "&total_fee=" + total_fee
                + "&trade_type=" + trade_type + "&";
    }
}
