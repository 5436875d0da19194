/*
 * Keeps SOS chat messages in a local SQLite table, and every row is tagged with the phone number
 * stored in preferences under "user_phone". Each of the four data methods reads that phone first
 * and returns early when it is empty, giving a status code, null or nothing. So reads and writes
 * only ever touch the current user's rows. saveMessage calls findByMessageCode to skip duplicates
 * before it inserts, and both query methods turn rows into POSosMessage objects through
 * readMessage. One shared instance is built lazily from the application context.
 */
package com.android.jietian.seaeasily.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.POSosMessage;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地聊天记录数据库dao
 *
 */
public class ChatMessageDao extends BaseDao {

	/**
	 * 功能描述：单例
	 */
	private static volatile ChatMessageDao instance;

	/**
	 * 构造函数
	 *
	 * @param context
	 */
	protected ChatMessageDao(Context context) {
		super(context);
	}
	/**
	 * 得到单例
	 *
	 * @return
	 */
	public static ChatMessageDao getInstance() {
		// Double-checked locking: the outer check skips the lock once the instance exists. The
		// inner check stops two threads that both saw null from each building one. The field is
		// volatile, so other threads see the finished object.
		if (instance == null) {
			synchronized (ChatMessageDao.class) {
				if (instance == null) {
					// The context comes from AppContext, so callers never pass one and every
					// caller gets the same instance.
					instance = new ChatMessageDao(AppContext.getContext());
				}
			}
		}
		return instance;
	}

	/**
	 * 保存消息
	 * @param message
	 * @return 1表示成功，0表示消息已存在，-2表示没有登录,-3表示消息为空或者消息code为空,-4保存失败
	 */
	public int saveMessage(POSosMessage message){
		// Starts at 0 because 0 is also the "already saved" result, which the duplicate branch
		// below returns unchanged.
		int saveState = 0;
		//判断手机号
		String phone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
		if(TextUtils.isEmpty(phone)){
			saveState = -2;
			return saveState;
		}
		//判断参数
		if(message == null || TextUtils.isEmpty(message.getMessageCode())){
			saveState = -3;
			return saveState;
		}
		//判断消息是否已经保存
		POSosMessage hadMessage = findByMessageCode(message.getMessageCode());
		if(hadMessage != null){
			return saveState;
		}
		ContentValues cv = new ContentValues();
		cv.put("user_phone", phone);//用户手机号
		cv.put("sos_code", message.getSosCode());//sos code
		cv.put("msg", message.getMsg());//消息
		cv.put("send_id", message.getSendId());//发送方id
		cv.put("receive_id", message.getReceiveId());//接收方id
		cv.put("state", message.getState());//消息状态
		cv.put("send_time", message.getSendTime());//消息发送时间
		cv.put("create_time", System.currentTimeMillis());//消息插入数据库的时间
		cv.put("modify_time", System.currentTimeMillis());//消息修改数据库的时间
		cv.put("msg_type", message.getMsgType());//消息类型
		cv.put("type", message.getType());//消息类别
		cv.put("id", message.getId());//消息id
		cv.put("name", message.getName());//消息发送人名称
		cv.put("remark", message.getRemark());//消息备注
		cv.put("message_code", message.getMessageCode());//消息code
		// SQLiteDatabase.insert returns -1 on error instead of throwing, and that is mapped to -4.
		// Any other row id counts as success (1).
		long insertId = getDatabase().insert(TableNames.sosMessage, null, cv);
		if(insertId == -1){
			saveState = -4;
		}else{
			saveState = 1;
		}
		return saveState;
	}
	/**
	 * 修改消息状态
	 * @param messageCode
	 * @param state
	 */
	public void updateState(String messageCode,int state){
		//判断手机号
		String phone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
		if(TextUtils.isEmpty(phone)){
			return;
		}
		if(TextUtils.isEmpty(messageCode)){
			return;
		}
		// The row must match both message_code and the current phone. If nothing matches, no row
		// changes and the caller is not told.
		String sql = "UPDATE "+TableNames.sosMessage+" SET state=? WHERE message_code=? AND user_phone=?";
		getDatabase().execSQL(sql, new Object[]{state, messageCode, phone});
	}
	/**
	 * 通过sosCode查询消息列表
	 * @param sosCode
	 * @return
	 */
	public List<POSosMessage> listBySosCode(String sosCode){
		//判断手机号
		String phone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
		if(TextUtils.isEmpty(phone)){
			FileLogger.debug("sSosMessage", "获取聊天列表失败:用户手机号为空");
			// Returns null, not an empty list, when the phone or sosCode is missing or the cursor
			// is null. An empty list means the query ran but found no rows.
			return null;
		}
		if(TextUtils.isEmpty(sosCode)){
			FileLogger.debug("sSosMessage", "获取聊天列表失败:sosCode为空");
			return null;
		}
		String sql = "SELECT * FROM "+TableNames.sosMessage+" WHERE sos_code=? AND user_phone=?";
		Cursor cursor = getDatabase().rawQuery(sql, new String[]{sosCode,phone});
		if(cursor == null){
			FileLogger.debug("sSosMessage", "获取聊天列表失败:查询结果为空");
			return null;
		}
		List<POSosMessage> list = new ArrayList<POSosMessage>();
		// No ORDER BY is given, so messages come back in whatever order SQLite returns them. The
		// cursor is closed only after all rows are copied.
		while (cursor.moveToNext()) {
			POSosMessage message = readMessage(cursor);
			list.add(message);
		}
		cursor.close();
		return list;
	}
	/**
	 * 通过消息code查询消息
	 * @param messageCode
	 * @return
	 */
	public POSosMessage findByMessageCode(String messageCode){
		POSosMessage message = null;
		//判断手机号
		String phone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
		if(TextUtils.isEmpty(phone)){
			return message;
		}
		if(TextUtils.isEmpty(messageCode)){
			return message;
		}
		String sql = "SELECT * FROM "+TableNames.sosMessage+" WHERE message_code=? AND user_phone=?";
		Cursor cursor = getDatabase().rawQuery(sql, new String[]{messageCode,phone});
		// A cursor with no first row is closed before returning null. When several rows match,
		// only the first is turned into a message.
		if(cursor ==null || !cursor.moveToFirst()){
			if(cursor != null){
				cursor.close();
			}
			return message;
		}
		message = readMessage(cursor);
		cursor.close();
		return message;
	}
	/**
	 * 获取消息
	 * @param cursor
	 * @return
	 */
	private POSosMessage readMessage(Cursor cursor){
		POSosMessage message = new POSosMessage();
		// Columns are looked up by name from SELECT *. "_id" is the table's own row key, separate
		// from the message's "id" column read below.
		message.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
		message.setUserPhone(cursor.getString(cursor.getColumnIndex("user_phone")));//用户手机号
		message.setSosCode(cursor.getString(cursor.getColumnIndex("sos_code")));//sos code
		message.setMsg(cursor.getString(cursor.getColumnIndex("msg")));//消息
		message.setSendId(cursor.getString(cursor.getColumnIndex("send_id")));//发送方id
		message.setReceiveId(cursor.getString(cursor.getColumnIndex("receive_id")));//接收方id
		message.setState(cursor.getInt(cursor.getColumnIndex("state")));//消息状态
		message.setSendTime(cursor.getLong(cursor.getColumnIndex("send_time")));//消息发送时间
		message.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));//消息插入数据库的时间
		message.setModifyTime(cursor.getLong(cursor.getColumnIndex("modify_time")));//消息修改数据库的时间
		message.setMsgType(cursor.getInt(cursor.getColumnIndex("msg_type")));//消息类型
		message.setType(cursor.getInt(cursor.getColumnIndex("type")));//消息类别
		message.setId(cursor.getInt(cursor.getColumnIndex("id")));//消息id
		message.setName(cursor.getString(cursor.getColumnIndex("name")));//消息发送人名称
		message.setRemark(cursor.getString(cursor.getColumnIndex("remark")));//消息备注
		message.setMessageCode(cursor.getString(cursor.getColumnIndex("message_code")));//消息code

		return message;
	}
}
