/*
 * Keeps the three parts of a parsed reply in plain fields with no checks; each setter overwrites
 * its field, and getCode/getResultCode and getBody/getBuffer each return the same field.
 */
package com.midalin.tradev2.protocol;

import java.nio.ByteBuffer;

/**
 * 行情线路应答的状态：PacketBuilder.parseResponse 依次填入结果码（setVersion）、消息（setUserId），
 * 其余字节（readExtra）是应答体
 */
public class ClientState {
	private String code;
	private String message;
	private ByteBuffer body;

	public ClientState(PacketBuilder builder) {
	}

	public void setVersion(String code) {
		this.code = code;
	}

	public void setUserId(String message) {
		this.message = message;
	}

	/**
	 * Stores the caller's buffer itself, not a copy, so reads through getBody or getBuffer share
	 * its position and limit with the caller.
	 */
	public void readExtra(ByteBuffer buffer) {
		this.body = buffer;
	}

	public String getCode() {
		return code;
	}

	public String getResultCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public ByteBuffer getBody() {
		return body;
	}

	public ByteBuffer getBuffer() {
		return body;
	}
}
