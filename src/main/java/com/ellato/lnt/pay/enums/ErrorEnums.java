/*
 * Each constant pairs a numeric code, repeated in its name, with a message. LNTReader.send puts
 * them in the JSON as code and data. No code equals 9000, which send uses for success.
 */
package com.ellato.lnt.pay.enums;

/**
 * Failures the card library reports: code and message go to the caller's Handler.
 */
public enum ErrorEnums {
    _3040(3040, "订单信息有误"),
    _3041(3041, "不支持的卡片"),
    _3043(3043, "用户禁止"),
    _3046(3046, "读卡失败"),
    _3150(3150, "钱包禁止"),
    _3154(3154, "余额不足"),
    _3155(3155, "超出余额上限"),
    _3203(3203, "扣款失败"),
    _3305(3305, "钱包修复失败"),
    _3306(3306, "公共区校验失败"),
    _3308(3308, "公共区修复失败"),
    _3309(3309, "公共区更新失败"),
    _3312(3312, "扣款校验失败");

    private final int code;
    private final String message;

    ErrorEnums(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
