package com.selravan.kids.extra.net;

/**
 * Base of every socket request: getParams() gives {"cmd":"<cmd>",<fields written by serialize()>}.
 * The text is rebuilt on each call, so it can be logged and then sent.
 */
public abstract class Params {

	public static String accountSystem; // 渠道，作为"channel"发送

	private String cmd;
	protected StringBuilder builder = new StringBuilder();

	protected Params(String cmd) {
		this.cmd = cmd;
	}

	/**
	 * Message.what of the reply.
	 */
	public abstract int getType();

	/**
	 * Appends "key":value pairs to builder, without the braces and without a trailing comma.
	 */
	protected abstract void serialize();

	/**
	 * Escapes user text placed inside quotes; null gives an empty string.
	 */
	protected String string(String s) {
		if (s == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"':
				sb.append("\\\"");
				break;
			case '\\':
				sb.append("\\\\");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\r':
				sb.append("\\r");
				break;
			case '\t':
				sb.append("\\t");
				break;
			default:
				if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}

	public String getParams() {
		// The builder is replaced on every call, so repeated calls never accumulate text.
		builder = new StringBuilder();
		builder.append("{\"").append("cmd").append("\":\"").append(cmd).append("\",");
		// serialize() must leave no trailing comma, since the closing brace follows right after.
		serialize();
		builder.append("}");
		return builder.toString();
	}
}
