package com.bralazo.wk.wheel;

/**
 * 滚轮集合对象基类
 */
public interface IWheel {
    /**
     * 获取显示文本
     */
    public String getShowText();
}
