/*
 * Builds, frames and decodes the XML messages exchanged with the trading server, and checks their
 * return codes. buildRequestBody fills the $(name) placeholders of a template from
 * AppConfig.templates. When encrypted is on, buildPacket AES-encrypts that body and frames it
 * using aesKey and header, and unwrapPacket reverses this for replies. Notice replies pass through
 * parseNoticeStream or parseNoticeBytes, which store the extracted fields in the two NoticeManager
 * classes before returning the parsed root. The check methods read the root's retcode, show alerts
 * or log out, and report success.
 */
package com.midalin.tradev2.util;

import android.app.AlertDialog;
import android.content.Context;

import com.midalin.tradev2.AppConfig;
import com.midalin.tradev2.Enter;
import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.SessionInfo;
import com.midalin.tradev2.control.LoginManager;
import com.midalin.tradev2.notice.NoticeManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class ProtocolCodec {
	private static ProtocolCodec instance;
	/**
	 * When true, buildPacket, wrapPacket and unwrapPacket frame and encrypt bodies, so aesKey and
	 * header must both be set before this is turned on.
	 */
	public boolean encrypted = false;
	public byte[] aesKey;
	/**
	 * These bytes are copied into each outgoing frame after their length, which is a signed short,
	 * so at most 32767 bytes fit.
	 */
	public byte[] header;
	
	public boolean isEncrypted() {
		return encrypted;
	}

	public void setEncrypted(boolean encrypted) {
		this.encrypted = encrypted;
	}

	public void setAesKey(byte[] aesKey) {
		this.aesKey = aesKey;
	}
	
	public void setHeader(byte[] header) {
		this.header = header;
	}
	
	public static ProtocolCodec getInstance(){
		if(instance == null)
			instance = new ProtocolCodec();
		return instance;
	}
	
	public String loadRawResource(int resId){
		// The Enter activity serves as the context when Main has not been created yet.
		Context host = Main.getInstance() != null ? Main.getInstance() : Enter.getInstance();
		InputStream stream = host.getResources().openRawResource(resId);
		StringBuffer buffer = readStream(stream);
		return buffer.toString();
	}

	/**
	 * A new formatter is made per call with the default zone and locale, so 0 gives 1970-01-01
	 * 00:00:00 when the zone is UTC.
	 */
	public String formatTime(long time){
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	/**
	 * readLine strips line breaks and nothing puts them back, so "a\nb" returns "ab". Bytes are
	 * decoded with the default charset, and on an IOException the text read so far is returned.
	 */
	public StringBuffer readStream(InputStream inputStream){
		BufferedReader bufferedReader = null;  
        String line = "";  
        StringBuffer resultBuffer = new StringBuffer("");  
		bufferedReader = new BufferedReader(new InputStreamReader(inputStream), 8096);
		try {
			while ((line = bufferedReader.readLine()) != null) {  
				resultBuffer.append(line);  
			}
			inputStream.close();  
		    bufferedReader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return resultBuffer;
	}
	
	/**
	 * Reads a notice reply as UTF-8 and stores fields according to requestCode, then parses the
	 * whole text as XML and returns its root. Read and parse errors propagate to the caller.
	 */
	public Element parseNoticeStream(InputStream inputStream, int requestCode) throws IOException, ParserConfigurationException, SAXException{
		BufferedReader bufferedReader = null;
		String line = "";
		StringBuffer resultBuffer = new StringBuffer("");
		bufferedReader = new BufferedReader(new InputStreamReader(inputStream,"utf-8"), 8096);
		while((line = bufferedReader.readLine()) != null){  			
			resultBuffer.append(line);
			// For requests 102 and 105 the stripped line breaks are added back, and other codes
			// get the lines joined directly.
			if(requestCode == 102 || requestCode == 105){
				resultBuffer.append("\n");
			}
		}
		
		if(resultBuffer.toString().indexOf("<CONTENT>") != -1 && resultBuffer.toString().indexOf("</CONTENT>") != -1){
			String content = resultBuffer.toString().substring(resultBuffer.toString().indexOf("<CONTENT>"), resultBuffer.toString().indexOf("</CONTENT>"));
		}
		
		inputStream.close();
		bufferedReader.close();		
		
		String buffer = resultBuffer.toString();
		// For 105, the ISNEWNOTICE text (13 is the length of the opening tag) picks the branch
		// below: "0" runs the first branch and "1" runs the last.
		if(requestCode == 105 && (buffer.indexOf("<ISNEWNOTICE>") != -1) && (buffer.indexOf("</ISNEWNOTICE>") != -1)){
				NoticeManager.defaultVersion = buffer.substring(buffer.indexOf("<ISNEWNOTICE>") + 13, buffer.indexOf("</ISNEWNOTICE>")).replaceAll("&apos;", "'").replaceAll("&quot;", "\"").replaceAll("&amp;", "&");
		}
		// The CONTENT text goes to sendTime and the TITLE text goes to content, with 9 and 7 being
		// the lengths of the opening tags. Only &apos;, &quot; and &amp; are unescaped, and a
		// reply with CONTENT must also have TITLE or substring throws.
		if(requestCode == 102 || (requestCode == 105 && NoticeManager.defaultVersion.equals("0"))){
			if((resultBuffer.indexOf("<CONTENT>") != -1) && resultBuffer.indexOf("</CONTENT>") != -1){
				com.midalin.tradev2.control.publicinfo.NoticeManager.getInstance().sendTime = buffer.substring(buffer.indexOf("<CONTENT>") + 9, buffer.indexOf("</CONTENT>")).replaceAll("&apos;", "'").replaceAll("&quot;", "\"").replaceAll("&amp;", "&");
				com.midalin.tradev2.control.publicinfo.NoticeManager.getInstance().content = buffer.substring(buffer.indexOf("<TITLE>") + 7, buffer.indexOf("</TITLE>")).replaceAll("&apos;", "'").replaceAll("&quot;", "\"").replaceAll("&amp;", "&");
			}
		}else if(requestCode == 101 || requestCode == 1011){
			// Index 0 holds the text before the first <TITLE> and is skipped, so
			// "<R><TITLE>A</TITLE><TITLE>B</TITLE></R>" gives noticeTypes [A, B]. Every later part
			// must contain </TITLE>.
			String[] s = buffer.split("<TITLE>");
			com.midalin.tradev2.control.publicinfo.NoticeManager.getInstance().noticeTypes = new ArrayList();
			for(int i = 0; i < s.length; i++){
				if(i == 0)
					continue;
				else com.midalin.tradev2.control.publicinfo.NoticeManager.getInstance().noticeTypes.add(s[i].substring(0, s[i].indexOf("</TITLE>")).replaceAll("&apos;", "'").replaceAll("&quot;", "\"").replaceAll("&amp;", "&"));
			}
		}else if(requestCode == 105 && NoticeManager.defaultVersion.equals("1")){
			// Version "1" replies get the full unescapeXml pass instead of the three-entity
			// replacement.
			StringBuffer buf = resultBuffer;
			String buffers = buf.toString();
			if((buffers.indexOf("<CONTENT>") != -1) && buffers.indexOf("</CONTENT>") != -1){
				com.midalin.tradev2.control.publicinfo.NoticeManager.getInstance().sendTime = unescapeXml(buffers.substring(buffers.indexOf("<CONTENT>") + 9, buffers.indexOf("</CONTENT>")));
				com.midalin.tradev2.control.publicinfo.NoticeManager.getInstance().content = unescapeXml(buffers.substring(buffers.indexOf("<TITLE>") + 7, buffers.indexOf("</TITLE>")));
			}
		}
		
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(resultBuffer.toString().getBytes("UTF-8"))).getDocumentElement();
	}
	
	/**
	 * Does the same field extraction as parseNoticeStream but on an in-memory reply, with no
	 * newline handling, and parses the original bytes as XML.
	 */
	public Element parseNoticeBytes(byte[] content, int requestCode) throws IOException, ParserConfigurationException, SAXException{
		String b = new String(content,"UTF-8");	
		String buffer = new String(content,"UTF-8");
		if(requestCode == 105 && (buffer.indexOf("<ISNEWNOTICE>") != -1) && (buffer.indexOf("</ISNEWNOTICE>") != -1)){
				NoticeManager.defaultVersion = buffer.substring(buffer.indexOf("<ISNEWNOTICE>") + 13, buffer.indexOf("</ISNEWNOTICE>")).replaceAll("&apos;", "'").replaceAll("&quot;", "\"").replaceAll("&amp;", "&");
		}
		if(requestCode == 102 || (requestCode == 105 && NoticeManager.defaultVersion.equals("0"))){
			String sb = new String(content,"UTF-8");
			if(sb.indexOf("<CONTENT>") != -1 && sb.indexOf("</CONTENT>") != -1){
				com.midalin.tradev2.control.publicinfo.NoticeManager.getInstance().sendTime = sb.substring(sb.indexOf("<CONTENT>") + 9, sb.indexOf("</CONTENT>")).replaceAll("&apos;", "'").replaceAll("&quot;", "\"").replaceAll("&amp;", "&");
				com.midalin.tradev2.control.publicinfo.NoticeManager.getInstance().content = sb.substring(sb.indexOf("<TITLE>") + 7, sb.indexOf("</TITLE>")).replaceAll("&apos;", "'").replaceAll("&quot;", "\"").replaceAll("&amp;", "&");
			}
		}else if(requestCode == 101 || requestCode == 1011){
			String s[] = b.split("<TITLE>");
			com.midalin.tradev2.control.publicinfo.NoticeManager.getInstance().noticeTypes = new ArrayList();
			for(int i = 0; i < s.length; i++){
				if(i == 0)
					continue;
				else com.midalin.tradev2.control.publicinfo.NoticeManager.getInstance().noticeTypes.add(s[i].substring(0, s[i].indexOf("</TITLE>")).replaceAll("&apos;", "'").replaceAll("&quot;", "\"").replaceAll("&amp;", "&"));
			}
		}else if(requestCode == 105 && NoticeManager.defaultVersion.equals("1")){
			StringBuffer buf = new StringBuffer(new String(content,"UTF-8"));
			String buffers = buf.toString();
			if((buffers.indexOf("<CONTENT>") != -1) && buffers.indexOf("</CONTENT>") != -1){
				com.midalin.tradev2.control.publicinfo.NoticeManager.getInstance().sendTime = unescapeXml(buffers.substring(buffers.indexOf("<CONTENT>") + 9, buffers.indexOf("</CONTENT>")));
				com.midalin.tradev2.control.publicinfo.NoticeManager.getInstance().content = unescapeXml(buffers.substring(buffers.indexOf("<TITLE>") + 7, buffers.indexOf("</TITLE>")));
			}
		}
		
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(content)).getDocumentElement();
	}
	
	/**
	 * Fills the template stored under key and returns it as UTF-8 bytes, so a template must exist
	 * for that key.
	 */
	public byte[] buildRequestBody(Map args, String key){
		Context host = Main.getInstance() != null ? Main.getInstance() : Enter.getInstance();

		StringBuffer buffer = new StringBuffer((String)AppConfig.templates.get(key));
		// replaces every "$(name)" placeholder of the template
		int i = 0;
		// Scanning resumes after each inserted value, so substituted text is never read as a
		// placeholder. For "<s>$(sid)</s>" with sid S1 the result is "<s>S1</s>", and the search
		// restarts at the "<" after S1.
		while(true){
			i = buffer.indexOf("$", i);
			// The loop ends at the first "$" with no later "(" or ")", and the rest of the
			// template stays untouched.
			if(i <= -1)
				break;
			int open = buffer.indexOf("(", i);
			if(open <= -1)
				break;
			int close = buffer.indexOf(")", open);
			if(close <= -1)
				break;
			String str = buffer.substring(open + 1, close);
			// The names id, sid, userid and version are reserved: they take their values from the
			// token generator and SessionInfo and ignore args.
			if(str.equals("id")){
				String value = CommonUtils.generateToken();
				buffer.replace(i, close + 1, value);
				i += value.length();
				continue;
			}
			
			if(str.equals("sid")){
				String value = SessionInfo.getSid();
				buffer.replace(i, close + 1, value);
				i += value.length();
				continue;
			}
			
			if(str.equals("userid")){
				String value = SessionInfo.getUserId();
				buffer.replace(i, close + 1, value);
				i += value.length();
				continue;
			}
			
			if(str.equals("version")){
				String value = SessionInfo.getVersion();
				buffer.replace(i, close + 1, value);
				i += value.length();
				continue;
			}
			
			// Every other name must map to a String in args, because a missing entry makes replace
			// throw.
			String value = (String)args.get(str);
			buffer.replace(i, close + 1, value);
			i += value.length();
		}
		try{
			return buffer.toString().getBytes("UTF-8");
		}catch(UnsupportedEncodingException e){
			return null;
		}
	}
	
	/**
	 * Without encryption the plain body is returned; with it, the ciphertext is framed as packet
	 * type 2. If encryption throws, the error is printed and the unframed body is returned.
	 */
	public byte[] buildPacket(Map args, String key){
		byte[] body = buildRequestBody(args, key);
		if(encrypted){
			try {
				byte[] cipherText = AesCipher.encrypt(body, aesKey);
				// marker, packet type, header length, header, body length, body
				ByteBuffer result = ByteBuffer.allocate(2 + 2 + 2 + header.length + 4 + cipherText.length);
				result.order(ByteOrder.LITTLE_ENDIAN);
				result.putShort((short)0xFFFF);
				result.putShort((short)2);
				result.putShort((short)header.length);
				result.put(header);
				result.putInt(cipherText.length);
				result.put(cipherText);
				body = result.array();
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		
		return body;
	}
	
	/**
	 * Uses the same framing as buildPacket but for an already built body and with packet type 1.
	 * Unencrypted mode or an encryption failure returns the body unchanged.
	 */
	public byte[] wrapPacket(byte[] body){
		if(encrypted){
			try {
				byte[] cipherText = AesCipher.encrypt(body, aesKey);
				ByteBuffer result = ByteBuffer.allocate(2 + 2 + 2 + header.length + 4 + cipherText.length);
				result.order(ByteOrder.LITTLE_ENDIAN);
				result.putShort((short)0xFFFF);
				result.putShort((short)1);
				result.putShort((short)header.length);
				result.put(header);
				result.putInt(cipherText.length);
				result.put(cipherText);
				body = result.array();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return body;
	}
	
	/**
	 * Reads two 2-byte fields, whose values are skipped unchecked, then a 4-byte little-endian
	 * length and that many body bytes, and decrypts the body. Only a decryption failure falls back
	 * to returning the input.
	 */
	public byte[] unwrapPacket(byte[] packet){
		if(encrypted){
			ByteBuffer buffer = ByteBuffer.wrap(packet);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			buffer.getShort();
			buffer.getShort();
			byte[] body = new byte[buffer.getInt()];
			buffer.get(body);
			
			try {
				return AesCipher.decrypt(body, aesKey);
			} catch (Exception e) {
				return packet;
			} 
		}
		
		return packet;
	}
	
	/**
	 * Returns true only for retcode "0", and a missing attribute reads as "" and counts as an
	 * error. Codes 10001 and 1004 show no alert but enable funds and log out, while any other code
	 * alerts with the code and message.
	 */
	public boolean showResponseError(Element root, Context context){
		String code = root.getAttribute("retcode");
		if(!code.equals("0")){
			if(!"10001".equals(code) && !"1004".equals(code)){
				new AlertDialog.Builder(context).setTitle(R.string.midalin_v2_alert).setMessage(code + "\n" + root.getAttribute("message"))
				.setPositiveButton(R.string.midalin_v2_confirm, new HandlerMessageClickListener(this)).show();
			}else{
				SessionInfo.setFundEnabled(true);
				LoginManager.getInstance().logout();
			}
			return false;
		}else return true;
	}
	
	/**
	 * Works like showResponseError, but the reaction to an error depends on action, and the shared
	 * HttpSender dialogs are dismissed on success and on session codes.
	 */
	public boolean checkResponseWithAction(Element node, Context context, final int action){
		String str = node.getAttribute("retcode");
		if(!str.equals("0")){
			if(!"10001".equals(str) && !"1004".equals(str)){
				// Actions 151 to 153 get a fixed text before the server message. The six actions
				// listed next get a non-cancelable dialog whose negative button finishes Main
				// through FinishAppListener.
				if(action == 151 || action == 152 || action == 153){
					CommonUtils.showAlert(context, str + "\n市价平仓成功，反手建仓未成功\n" + node.getAttribute("message"));
				} else if(action == 183 || action == 600 || action == 2113 || action == 6 || action == 701 || action == 702){
					if(HttpSender.waitDialog != null && HttpSender.waitDialog.isShowing())
						HttpSender.waitDialog.dismiss();
					new AlertDialog.Builder(Main.getInstance()).setTitle("提示").setMessage("获取数据失败,请重试").setPositiveButton("确定", new ActionClickListener(this, action)).setNegativeButton("取消", new FinishAppListener(this)).setCancelable(false)
					.show();
				} else CommonUtils.showAlert(context, str + "\n" + node.getAttribute("message"));
				return false;
			}else{
				// Session codes close any progress or wait dialog that is showing, enable funds
				// and log out. dialogReady is set only for the listed actions, so 151 sets it but
				// 183 does not.
				if(HttpSender.progressDialog != null && HttpSender.progressDialog.isShowing()){
					HttpSender.progressDialog.dismiss();
				}
				if(HttpSender.waitDialog != null && HttpSender.waitDialog.isShowing()){
					HttpSender.waitDialog.dismiss();
				}
				SessionInfo.setFundEnabled(true);
				LoginManager.getInstance().logout();
				if(action == 15 || action == 16 || action == 153 || action == 151 || action == 161 || action == 152 || action == 162 || action == 17 || 
						action == 171 || action == 172 || action == 201 || action == 23)
					CommonUtils.dialogReady = true;
				return false;
			}
		}else{
			if(HttpSender.progressDialog != null && HttpSender.progressDialog.isShowing()){
				HttpSender.progressDialog.dismiss();
			}
			return true;
		}
	}
	
	/**
	 * Shows an alert for ordinary errors; for 10001 or 1004 it logs out and always sets
	 * dialogReady.
	 */
	public boolean checkResponse(Element root, final Context context){
		String code = root.getAttribute("retcode");
		if(!code.equals("0")){
			if(!"10001".equals(code) && !"1004".equals(code)){
				CommonUtils.showAlert(context, code + "\n" + root.getAttribute("message"));
			}else{
				SessionInfo.setFundEnabled(true);
				LoginManager.getInstance().logout();
				CommonUtils.dialogReady = true;
			}
			return false;
		}else return true;
	}
	
	/**
	 * Takes the first element named str anywhere below parent and returns its first child's node
	 * value, or "" when the element is empty. The element must exist, since item(0) is used
	 * without a check.
	 */
	public String getChildValue(Element parent,String str) {
		String value = "";
		Node child = null;
		if(((Element)(parent.getElementsByTagName(str)).item(0)).getFirstChild() != null){
			child = ((Element)(parent.getElementsByTagName(str)).item(0)).getFirstChild();
			value = child.getNodeValue();
		}
		return value;
	}
	
	/**
	 * Does the same lookup as getChildValue, but an empty element gives the fixed default text
	 * instead of "".
	 */
	public String getChildValueOrFirstLogin(Element parent,String str) {
		String value = "首次登录";
		Node child = null;
		if(((Element)(parent.getElementsByTagName(str)).item(0)).getFirstChild() != null){
			child = ((Element)(parent.getElementsByTagName(str)).item(0)).getFirstChild();
			value = child.getNodeValue();
		}
		return value;
	}
	
	public String getChildText(Element parent,String str) {
		String value = "";
		Node child = null;
		if(((Element)(parent.getElementsByTagName(str)).item(0)).getFirstChild() != null){
			child = ((Element)(parent.getElementsByTagName(str)).item(0)).getFirstChild();
			value = child.getNodeValue();
		}
		return value;
	}
	
	/**
	 * Like getChildText, but "" also when the tag is absent.
	 */
	public String getOptionalValue(Element parent, String str) {
		Node node = parent.getElementsByTagName(str).item(0);
		if(node == null || node.getFirstChild() == null)
			return "";
		return node.getFirstChild().getNodeValue();
	}
	
	/**
	 * &amp; is replaced last so an entity decodes only once: "&amp;lt;" becomes "&lt;", not "<".
	 * Each pattern passes through replaceAll as a regex, but none of them holds regex
	 * metacharacters.
	 */
	public String unescapeXml(String xml){
		return xml.replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&apos;", "'").replaceAll("&quot;", "\"").replaceAll("&nbsp;", " ").replaceAll("&copy;", "@").replaceAll("&reg;", "?").replaceAll("&amp;", "&");
	}
}
