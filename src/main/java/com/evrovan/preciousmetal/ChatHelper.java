/*
 * Connects the signed-in customer to the Easemob chat service and turns incoming chat traffic into
 * app notifications and broadcasts. init stores the context and initialises the EMChat singleton,
 * then registers one connection listener and one event listener, both inner classes that use the
 * stored context. Text messages, live or offline, are sorted by a prefix in their body into one of
 * four screens. The first three categories also bump their own counter in UserPrefs, and every
 * category broadcasts a notify type. A disconnect reported as account removed or logged in
 * elsewhere clears user data, logs out of chat, broadcasts a logout and reopens MainActivity.
 */
package com.evrovan.preciousmetal;

import android.content.Context;
import android.content.Intent;

import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.evrovan.preciousmetal.log.Logger;
import com.evrovan.preciousmetal.util.NotificationHelper;
import com.evrovan.preciousmetal.util.UserPrefs;
import com.evrovan.preciousmetal.ui.MainActivity;
import com.evrovan.preciousmetal.ui.PreciousMetalAplication;
import com.evrovan.preciousmetal.ui.mine.CounselorReplyActivity;
import com.evrovan.preciousmetal.ui.mine.GuoXinMessageActivity;
import com.evrovan.preciousmetal.ui.mine.ImmedSuggestActivity;
import com.evrovan.preciousmetal.ui.service.PriceAlarmActivity;

import java.util.List;

/**
 * 环信公用辅助类
 *
 */
public class ChatHelper{

	/**
	 * Set by init and read by both listeners. It stays null until init runs, so init must come
	 * before any listener callback.
	 */
	private Context context = null;
	private static ChatHelper  instance;
	
	private ChatHelper(){ }
	/**
	 * Creates the single instance lazily. The second null check inside the lock stops two threads
	 * that both saw null from each creating one.
	 */
	public static ChatHelper getInstance(){
		if (instance == null) {
			synchronized (ChatHelper.class) {
				if (instance == null) {
					instance = new ChatHelper();
				}
			}
		}
		return instance;
	}
	
	/**初始化app*/
	public void init(Context context,final String customerId){
		// Call once, because each call adds another connection and event listener to the chat
		// manager. The context is stored first because registerListeners hands it to both
		// listeners, and the user name and password are set on the SDK before init(context).
		this.context = context;
		EMChat chat = EMChat.getInstance();
		chat.setUserName(customerId);
		chat.setPassword("CHAT_PASSWORD_PLACEHOLDER");
		chat.init(context);
		registerListeners();
	}
	
	/**注册listener*/
	private void registerListeners(){
		EMChatManager.getInstance().addConnectionListener(new ConnectionListener(context));
		EMChatManager.getInstance().registerEventListener(new MessageEventListener(context));
	}
	
	/** 环信消息监听*/
	private class MessageEventListener  implements EMEventListener{
		
		private Context context;
		public MessageEventListener(Context context){
			this.context = context;
		}
		
		@Override
		public void onEvent(EMNotifierEvent event) {
			// Only new-message and offline-message events are handled. The first carries one
			// EMMessage as its data, the second a list that is handled in order, and every other
			// event type is ignored.
			switch (event.getEvent()) {
			case EventNewMessage :{
				EMMessage message = (EMMessage) event.getData();
				handleMessage(message);
				break;
			}
			case EventOfflineMessage :{
				@SuppressWarnings("unchecked")
				List<EMMessage> msgs = (List<EMMessage>) event.getData();
				if (msgs != null) {
					for (int i = 0; i < msgs.size(); i++) {
						EMMessage m = msgs.get(i);
						handleMessage(m);
					}
				}
				break;
			}
			default:
				break;
			}
		}
		// 消息处理
		private void handleMessage(EMMessage message) {
			Logger.logInfo("EMChatHelper", "接收到消息：" + message);
			// For group and chat-room messages the key is the group or room id (getTo), otherwise
			// it is the sending user (getFrom). Only TXT messages reach showNotification; other
			// types are just logged.
			String from = message.getChatType() == EMMessage.ChatType.GroupChat || message.getChatType() == EMMessage.ChatType.ChatRoom  ? message.getTo() :message.getFrom();
			// 处理文字消息
			if (message.getType() == EMMessage.Type.TXT) {
				showNotification(from, message);
			}
		}
		
		private void showNotification(String from, EMMessage message){
			String body = ((TextMessageBody) message.getBody()).getMessage();
			long when = message.getMsgTime();
			String contentTitle = ChatHelper.this.context.getString(R.string.app_name);
			if (body != null) {
				Intent intent;
				UserPrefs userPrefs = UserPrefs.getInstance();
				// The category is the first of hint_suggest, hint_reply and hint_gxxx, checked in
				// that order, that the body starts with from index 1, so the body's first
				// character is ignored. A body matching none of them, including one shorter than
				// the hint plus one, falls into the price-alarm branch.
				String hint_suggest = context.getString(R.string.msg_jsjy);
				String hint_reply = context.getString(R.string.msg_gwhf);
				String hint_gxxx = context.getString(R.string.msg_gxxx);
				String hint_price = context.getString(R.string.msg_bjtx);
				// 从第二个字符起匹配消息类型前缀
				if (body.startsWith(hint_suggest, 1)){
					userPrefs.setImmedSuggestCount(userPrefs.getImmedSuggestCount() + 1);
					intent = new Intent(ChatHelper.this.context, ImmedSuggestActivity.class);
					// NEW_TASK lets an activity start from a non-Activity context. SINGLE_TOP
					// makes an instance already on top receive the intent instead of a new copy.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("notice", true);
					NotificationHelper.getInstance(ChatHelper.this.context).showNotification(contentTitle, body, when, intent);
					broadcastNotifyType(11);
				}
				else if (body.startsWith(hint_reply, 1)){
					userPrefs.setCounselorReplyCount(userPrefs.getCounselorReplyCount() + 1);
					intent = new Intent(ChatHelper.this.context, CounselorReplyActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("notice", true);
					NotificationHelper.getInstance(ChatHelper.this.context).showNotification(contentTitle, body, when, intent);
					broadcastNotifyType(12);
				}
				else if (body.startsWith(hint_gxxx, 1)){
					userPrefs.setGuoXinCount(userPrefs.getGuoXinCount() + 1);
					intent = new Intent(ChatHelper.this.context, GuoXinMessageActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					NotificationHelper.getInstance(ChatHelper.this.context).showNotification(contentTitle, body, when, intent);
					broadcastNotifyType(13);
				}else{
					intent = new Intent(ChatHelper.this.context, PriceAlarmActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					NotificationHelper.getInstance(ChatHelper.this.context).showNotification(contentTitle, body, when, intent);
					broadcastNotifyType(14);
				}
			}
		}
		private void broadcastNotifyType(int notifyType){
			Intent intent = new Intent("action_notify");
			intent.addCategory("category_guoxin_guijinshu");
			intent.putExtra("extra_notify_type", notifyType);
			context.sendBroadcast(intent);
		}
	}
	
	/** 环信网络监听*/
	private class ConnectionListener implements EMConnectionListener{
		private Context context;
		public ConnectionListener(Context context){
			this.context = context;
		}
		
		@Override
		public void onConnected() {
			Logger.logInfo("TAG", "已连接到服务器");
		}
		@Override
		public void onDisconnected(int error) {
			switch (error) {
			case -1023:
				//显示帐号已经被移除
				Logger.logInfo("TAG", "帐号已经被移除");
				// Logout and the broadcast run before navigation, so MainActivity opens with user
				// info already cleared. extra_account_type 1 marks the removed account here, and 2
				// marks the login on another device.
				logoutAndBroadcast();
				navigateToMainAccountRemoved();
				break;
			case -1014:
				//显示帐号在其他设备登陆
				Logger.logInfo("TAG", "帐号在其他设备登陆");
				logoutAndBroadcast();
				navigateToMainLoggedElsewhere();
				break;
			}
		}
		
		private void navigateToMainAccountRemoved(){
			// CLEAR_TOP finishes any activities above an existing MainActivity in its task.
			Intent intent = new Intent(context, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("extra_account_type", 1);
			context.startActivity(intent);
		}
		
		private void navigateToMainLoggedElsewhere(){
			Intent intent = new Intent(context, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("extra_account_type", 2);
			context.startActivity(intent);
		}
		
		private void logoutAndBroadcast(){
			PreciousMetalAplication.clearUserInfo();
			EMChatManager.getInstance().logout(null);
			Intent intent = new Intent("action_logout");
			intent.addCategory("category_guoxin_guijinshu");
			ChatHelper.this.context.sendBroadcast(intent);
		}
	}
}
