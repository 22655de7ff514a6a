package com.velriro.leyousm.external.okhttp.task;

/**
 * 优先级
 */
@SuppressWarnings("all")
public enum Priority {
    /** 优于其他一切请求; 用于一些UI请求, 用时较短但追求交互效果 */
    UI_TOP,

    /** 正常的请求; 用于一些UI请求, 如普通的后台拉取数据请求 */
    UI_NORMAL,

    /** 用于一些UI请求，但优先级低；比如需要在按钮点击时提交日志*/
    UI_LOW,

    /** 默认的请求; 用于一些低优先级 */
    DEFAULT,

    /** 用于一些后台请求, 如上传缓存中的用户行为统计日志 */
    BG_TOP,

    /** 正常的请求; 用于一些后台请求, 如上传缓存中的出错日志 */
    BG_NORMAL,

    /** 优先级最低的后台请求 */
    BG_LOW;
}
