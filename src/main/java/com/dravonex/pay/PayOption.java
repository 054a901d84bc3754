/*
 * Holds a membership plan's title, whole-yuan price and type. All three are set once in the
 * constructor and only read afterwards.
 */
package com.dravonex.pay;

/**
 * 会员套餐：名称、价格（元）、类型
 */
public class PayOption {
    private String title;
    private int price;
    private int type;

    public PayOption(String title, int price, int type) {
        this.title = title;
        this.price = price;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public int getPrice() {
        return price;
    }

    public int getType() {
        return type;
    }
}
