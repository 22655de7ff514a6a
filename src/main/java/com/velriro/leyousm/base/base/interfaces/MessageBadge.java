package com.velriro.leyousm.base.base.interfaces;

/**
 * <br> <strong>功能描述</strong><br>消息提示
 */
public interface MessageBadge {
    /**
     * <strong>功能描述</strong><br>
     * 设置需要显示的数量
     *
     * @param Index 指定的位置
     * @param Count 数量 如果等0 就是不显示
     */
    public void setMessageBadge(int Index, int Count);
}
