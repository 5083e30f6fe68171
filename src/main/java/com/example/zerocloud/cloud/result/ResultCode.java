package com.example.zerocloud.cloud.result;

/**
 * Result of a command: the 2-byte code of the server's reply (fromCode), or a state the client
 * sets itself (TIMEOUT, SEND_FAILED, CONNECTED, NETWORK_UNSTABLE). toString() is the text shown to
 * the user. Names that callers use for one meaning are the same constant.
 */
public enum ResultCode {
	SUCCESS(1, "成功"),
	FAILURE(2, "操作失败"),
	ERROR(3, "服务器错误"),
	SESSION_EXPIRED(4, "会话已过期"),
	TIMEOUT(5, "连接超时"),
	SEND_FAILED(6, "发送失败"),
	CONNECTED(7, "已连接"),
	NETWORK_UNSTABLE(8, "网络不稳定"),
	FORCE_LOGIN(9, "账号已在别处登录"),
	NETWORK_ERROR(10, "网络连接有问题,建议重启应用"),
	AUTH_FAILED(11, "用户名或密码错误"),
	INVALID_SESSION(12, "无效会话"),
	LOGGED_OUT(13, "已退出登录"),
	LOGIN_REQUIRED(14, "请先登录"),
	SILENT(15, ""),
	INVALID_ACTIVATION_CODE(16, "请输入正确的激活码"),
	SERVICE_NOT_SET(17, "尚未设定云服务"),
	REGISTRATION_CLOSED(18, "系统暂停注册"),
	CODE_EXPIRED(19, "验证码已过期"),
	INSUFFICIENT_SPACE(20, "空间不足");

	public static final ResultCode Success = SUCCESS;
	public static final ResultCode OK = SUCCESS;
	public static final ResultCode FAILED = FAILURE;
	public static final ResultCode Failed = FAILURE;
	public static final ResultCode GENERAL_ERROR = ERROR;
	public static final ResultCode LOGIN_CONFLICT = FORCE_LOGIN;
	public static final ResultCode NEED_RESTART = NETWORK_ERROR;
	public static final ResultCode WRONG_PASSWORD = AUTH_FAILED;
	public static final ResultCode TOKEN_INVALID = INVALID_SESSION;

	private final int code;
	private final String text;

	ResultCode(int code, String text) {
		this.code = code;
		this.text = text;
	}

	public int getCode() {
		return code;
	}

	/** An unknown code (0 included) reads as ERROR. */
	public static ResultCode fromCode(int code) {
		for (ResultCode r : values())
			if (r.code == code)
				return r;
		return ERROR;
	}

	@Override
	public String toString() {
		return text;
	}
}
