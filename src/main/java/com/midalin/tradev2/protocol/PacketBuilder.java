/*
 * Builds and parses byte packets for a binary protocol using ByteBuffer in its default big-endian
 * order. Trading, acknowledgement, heartbeat and logout requests start with the header from
 * buildHeader, which holds a type byte, the version string from LineManager and the key bytes from
 * SessionInfo. Session, login and register requests instead create a fresh random 16-byte key and
 * vector, encrypt through AesCipher, and write key, vector and ciphertexts with length prefixes.
 * The builders catch exceptions and print them instead of throwing, and parseResponse returns null
 * when it fails.
 */
package com.midalin.tradev2.protocol;

import com.midalin.tradev2.cache.LineManager;
import com.midalin.tradev2.control.LoginManager;
import com.midalin.tradev2.SessionInfo;
import com.midalin.tradev2.util.AesCipher;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * 通讯数据包打包器
 */
public class PacketBuilder {

	/**
	 * 统计所有字节数组的总长度
	 */
	private static int totalLength(byte[][] data){
		// Sums the array lengths, so lengths 5 and 16 give 21; a null element throws
		// NullPointerException.
		int length = 0;
		for (int i = 0; i < data.length; i++){
			length += data[i].length;
		}
		return length;
	}

	/**
	 * 解析服务器返回
	 */
	public static ClientState parseResponse(byte[] resp){
		// Reads one skipped byte, a one-byte version length and the version bytes, then a short,
		// then a short user length followed by the user bytes decoded as UTF-8; whatever remains
		// is passed to state.readExtra. A short buffer, or a length byte of 128 or more (read as
		// negative), raises an exception that is caught and turned into null.
		ClientState state = new ClientState(new PacketBuilder());
		ByteBuffer buffer = ByteBuffer.wrap(resp);
		try{
			buffer.get();
			byte[] version = new byte[buffer.get()];
			buffer.get(version);

			short userLength = buffer.getShort();
			state.setVersion(String.valueOf(userLength));
			byte[] user = new byte[buffer.getShort()];
			buffer.get(user);
			state.setUserId(new String(user, "UTF-8"));
			state.readExtra(buffer);

		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
		return state;
	}

	/**
	 * 生成心跳包
	 */
	public static byte[] buildHeartbeat(){
		// Type 17 with the header only; copying into a new buffer keeps the same bytes.
		byte[] header = buildHeader((byte)17);
		ByteBuffer buf = ByteBuffer.allocate(header.length);
		try{
			buf.put(header);
		}catch(Exception e){
			e.printStackTrace();
		}
		return buf.array();
	}

	/**
	 * 生成通讯包头
	 */
	private static byte[] buildHeader(byte type){
		byte[] header = "".getBytes();
		try{
			byte[][] components = {
				LineManager.getInstance().getVersion().getBytes("UTF-8"),
				SessionInfo.getKeyBytes()
			};

			// The 6 extra bytes are the type, the version length, 0x01, 0x00, the key length and
			// the trailing 0x00; a 5-byte version and a 16-byte key give 27 bytes.
			ByteBuffer buf = ByteBuffer.allocate(totalLength(components) + 6);
			buf.put(type);
			// Lengths are written as a single byte, so only values up to 255 fit.
			buf.put((byte)components[0].length);
			buf.put(components[0]);
			buf.put((byte)0x01);
			buf.put((byte)0x00);
			buf.put((byte)components[1].length);
			buf.put(components[1]);
			buf.put((byte)0x00);

			header = buf.array();
		}catch(Exception e){
			e.printStackTrace();
		}
		return header;
	}

	/**
	 * 生成登录包
	 */
	public static byte[] buildLoginRequest(String userId, byte[] password){
		byte[] data = "".getBytes();
		try{

			// AES key
			byte[] key = generateUuid();
			// AES Vector
			byte[] vector = generateUuid();
			// 用key加密vector
			byte[] enc1 = AesCipher.encrypt(vector, key);

			// data加密
			byte[][] components = {
				userId.getBytes("UTF-8"),
				"MA".getBytes("UTF-8"),
				password,
				LoginManager.getInstance().getClientKey().getBytes("UTF-8"),
			};
			// The 16 extra bytes are four int length prefixes, one before each of the four fields.
			ByteBuffer payload = ByteBuffer.allocate(totalLength(components) + 16);
			payload.putInt(components[0].length);
			payload.put(components[0]);
			payload.putInt(components[1].length);
			payload.put(components[1]);
			payload.putInt(components[2].length);
			payload.put(components[2]);
			payload.putInt(components[3].length);
			payload.put(components[3]);
			byte[] enc2 = AesCipher.encrypt(payload.array(), key);

			// 最终包
			components = new byte[][]{
				key,vector,enc1,enc2,
				LineManager.getInstance().getVersion().getBytes("UTF-8"),
			};
			// The 10 extra bytes are the type, the version length, the 0x01 marker, three one-byte
			// lengths for key, vector and enc1, and a 4-byte int length for enc2, which can be
			// longer than a byte allows.
			ByteBuffer buf = ByteBuffer.allocate(totalLength(components) + 10);
			buf.put((byte)15);
			buf.put((byte)components[4].length);
			buf.put(components[4]);
			buf.put((byte)0x01);
			buf.put((byte)components[0].length);
			buf.put(components[0]);
			buf.put((byte)components[1].length);
			buf.put(components[1]);
			buf.put((byte)components[2].length);
			buf.put(components[2]);
			buf.putInt(components[3].length);
			buf.put(components[3]);
			data = buf.array();
		}catch(Exception e){
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 生成注销数据包
	 */
	public static byte[] buildLogout(){
		// Type 2: the header followed by one zero byte.
		byte[] header = buildHeader((byte)2);
		byte[] tail = new byte[]{
			(byte)0x00,
		};

		ByteBuffer buf = ByteBuffer.allocate(header.length + 1);
		try{
			buf.put(header);
			buf.put(tail[0]);
		}catch(Exception e){
			e.printStackTrace();
		}
		return buf.array();
	}

	/**
	 * 生成注册数据包
	 */
	public static byte[] buildRegisterRequest(String userId, byte[] password){
		byte[] data = "".getBytes();
		try{
			byte[] key = generateUuid();
			byte[] vector = generateUuid();
			byte[] enc1 = AesCipher.encrypt(vector, key);
			byte[][] components = {
				userId.getBytes("UTF-8"),
				"MA".getBytes("UTF-8"),
				password,
			};
			// Three fields, so the payload needs 12 bytes of int length prefixes; the outer packet
			// uses the login layout with type 14.
			ByteBuffer payload = ByteBuffer.allocate(totalLength(components) + 12);
			payload.putInt(components[0].length);
			payload.put(components[0]);
			payload.putInt(components[1].length);
			payload.put(components[1]);
			payload.putInt(components[2].length);
			payload.put(components[2]);
			byte[] enc2 = AesCipher.encrypt(payload.array(), key);

			// 最终包
			components = new byte[][]{
				key,vector,enc1,enc2,
				LineManager.getInstance().getVersion().getBytes("UTF-8"),
			};
			ByteBuffer buf = ByteBuffer.allocate(totalLength(components) + 10);
			buf.put((byte)14);
			buf.put((byte)components[4].length);
			buf.put(components[4]);
			buf.put((byte)0x01);
			buf.put((byte)components[0].length);
			buf.put(components[0]);
			buf.put((byte)components[1].length);
			buf.put(components[1]);
			buf.put((byte)components[2].length);
			buf.put(components[2]);
			buf.putInt(components[3].length);
			buf.put(components[3]);
			data = buf.array();

		}catch(Exception e){
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * 生成确认数据包
	 */
	public static byte[] buildAckRequest(){
		// Type 11 with the header only.
		byte[] header = buildHeader((byte)11);
		ByteBuffer buf = ByteBuffer.allocate(header.length);
		try{
			buf.put(header);
		}catch(Exception e){
			e.printStackTrace();
		}
		return buf.array();
	}

	/**
	 * 生成详情查询数据包
	 *
	 * @param accountFund
	 * @param matchtype
	 * @param dir
	 * @param lots
	 * @param no
	 */
	public static byte[] buildOrderQuery(int accountFund, long matchtype, int dir, int lots, int no){
		byte[] header = buildHeader((byte)6);
		// The 17 extra bytes are 1 marker, 1 account byte, a 2-byte short, an 8-byte long, 1
		// direction byte and a 4-byte int. The parameter order differs from the other order
		// builders, but the bytes are written in the same order.
		ByteBuffer buf = ByteBuffer.allocate(header.length + 17);
		try{
			buf.put(header);
			buf.put((byte)0x01);
			buf.put((byte)accountFund);
			// Narrowing keeps only the low bits: no = 70000 becomes 4464, and accountFund and dir
			// keep only their low byte.
			buf.putShort((short)no);
			buf.putLong(matchtype);
			buf.put((byte)dir);
			buf.putInt(lots);
		}catch(Exception e){
			e.printStackTrace();
		}
		return buf.array();
	}

	/**
	 * 生成开仓数据包
	 *
	 * @param no
	 * @param dir
	 * @param lots
	 * @param matchtype
	 * @param accountFund
	 */
	public static byte[] buildOrderRequest(int no, int dir, int lots, long matchtype, int accountFund){
		// Type 7, same body layout as the query.
		byte[] header = buildHeader((byte)7);
		ByteBuffer buf = ByteBuffer.allocate(header.length + 17);
		try{
			buf.put(header);
			buf.put((byte)0x01);
			buf.put((byte)accountFund);
			buf.putShort((short)no);
			buf.putLong(matchtype);
			buf.put((byte)dir);
			buf.putInt(lots);
		}catch(Exception e){
			e.printStackTrace();
		}
		return buf.array();
	}

	/**
	 * 生成修改数据包
	 *
	 * @param no
	 * @param dir
	 * @param lots
	 * @param matchtype
	 * @param accountFund
	 */
	public static byte[] buildModifyRequest(int no, int dir, int lots, long matchtype, int accountFund){
		// Type 9, same body layout.
		byte[] header = buildHeader((byte)9);
		ByteBuffer buf = ByteBuffer.allocate(header.length + 17);
		try{
			buf.put(header);
			buf.put((byte)0x01);
			buf.put((byte)accountFund);
			buf.putShort((short)no);
			buf.putLong(matchtype);
			buf.put((byte)dir);
			buf.putInt(lots);
		}catch(Exception e){
			e.printStackTrace();
		}
		return buf.array();
	}

	/**
	 * 生成撤单数据包
	 *
	 * @param no
	 * @param dir
	 * @param lots
	 * @param matchtype
	 * @param accountFund
	 */
	public static byte[] buildCancelRequest(int no, int dir, int lots, long matchtype, int accountFund){
		// Type 10, same body layout.
		byte[] header = buildHeader((byte)10);
		ByteBuffer buf = ByteBuffer.allocate(header.length + 17);
		try{
			buf.put(header);
			buf.put((byte)0x01);
			buf.put((byte)accountFund);
			buf.putShort((short)no);
			buf.putLong(matchtype);
			buf.put((byte)dir);
			buf.putInt(lots);
		}catch(Exception e){
			e.printStackTrace();
		}
		return buf.array();
	}

	/**
	 * 生成会话初始化数据包
	 */
	public static byte[] buildSessionRequest(){
		byte[] data = "".getBytes();
		try{
			byte[] key = generateUuid();
			byte[] vector = generateUuid();
			byte[] content = AesCipher.encrypt(vector, key);

			byte[][] comps = {
				key,
				vector,
				content,
				LineManager.getInstance().getVersion().getBytes("UTF-8"),
			};
			// The 6 extra bytes are the type, the version length, the 0x01 marker and three
			// one-byte lengths; unlike login, the third block has only a byte length.
			ByteBuffer buf = ByteBuffer.allocate(totalLength(comps) + 6);
			buf.put((byte)19);
			buf.put((byte)comps[3].length);
			buf.put(comps[3]);
			buf.put((byte)0x01);
			buf.put((byte)comps[0].length);
			buf.put(comps[0]);
			buf.put((byte)comps[1].length);
			buf.put(comps[1]);
			buf.put((byte)comps[2].length);
			buf.put(comps[2]);
			data = buf.array();
		}catch(Exception e){
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 生成状态查询数据包
	 */
	public static byte[] buildStatusRequest(){
		// Type 18 is the bare header, with no trailing byte, unlike logout.
		return buildHeader((byte)18);
	}

	/**
	 * 生成关闭连接数据包
	 */
	public static byte[] buildCloseRequest(){
		// A single byte with value 1, and no header or session key.
		ByteBuffer buf = ByteBuffer.allocate(1);
		try{
			buf.put((byte)1);
		}catch(Exception e){
			e.printStackTrace();
		}
		return buf.array();
	}

	/**
	 * 产生16字节随机UUID
	 */
	private static byte[] generateUuid(){
		// Writes the least significant half first and then the most significant half; each call is
		// random, so the key and the vector differ.
		UUID key = UUID.randomUUID();
		long keyLeast = key.getLeastSignificantBits();
		long keyMost = key.getMostSignificantBits();
		ByteBuffer keyBuf = ByteBuffer.allocate(16);
		keyBuf.putLong(keyLeast);
		keyBuf.putLong(keyMost);
		return keyBuf.array();
	}
}
