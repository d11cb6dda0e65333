/*
 * Stores push and broadcast notifications in the local database through the Ioc database handle.
 * parseTitle turns a JSON header into a NotificationTitle. saveNotificationContactInfo finds or
 * creates the contact for that header and returns its local key, and saveNotificationMsgInfo uses
 * that key to insert or update a message identified by contact and uuid.
 * getNotificationContactInfo and getNotificationMessageCode read a contact by role and id, and the
 * local ids and codes of a contact's messages. Every database call catches and drops its
 * exceptions, so a failure shows up only as a null or fallback return value.
 */
package com.wellebex.message.v1.db.service.impl;

import com.alibaba.fastjson.JSON;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.db.sqlite.Selector;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.MD5;
import com.wellebex.message.v1.db.service.INotificationService;
import com.wellebex.message.v1.entity.NotificationTitle;
import com.wellebex.message.v1.entity.db.NotificationContactDB;
import com.wellebex.message.v1.entity.db.NotificationMessageDB;
import com.wellebex.netbus.v1.manager.WellebexServerManager;

import java.util.List;

public class NotificationService implements INotificationService {

	@Override
	public NotificationTitle parseTitle(String titleStr) {
		// Stays null when parsing throws.
		NotificationTitle title = null;
		try {
			title = JSON.parseObject(titleStr, NotificationTitle.class);
		} catch (Exception e) {
		}
		return title;
	}
	
	//入库操作，权限判断
	private boolean checkCiden(String ciden){
		// Only the roles sys, hos and news are stored; a null or any other role is rejected.
		if(ciden != null && (ciden.equals("sys") 
				|| ciden.equals("hos") 
				|| ciden.equals("news"))){
			
			return true;
		}
		return false;
	}
	
	/**
	 * 入库逻辑
	 * @param title
	 * @return
	 */
	@Override
	public int saveNotificationContactInfo(NotificationTitle title){
		// A rejected role returns -1, and callers treat that as "do not save the message".
		if(!checkCiden(title.getCiden()))
			return -1;
		
		String iden = title.getCiden();
		iden += "_";
		iden += title.getCid() == null ? "0" : title.getCid();
		// The identity is the MD5 of the role, an underscore and the contact id, with a missing id
		// counted as 0. For example, role hos with a null cid hashes "hos_0", so every hos title
		// without a cid shares one contact.
		iden = MD5.Md5(iden);
		NotificationContactDB dbData = null;
		Selector selector = Selector.from(NotificationContactDB.class);
		selector.select("*");
		selector.where("identity", "=", iden);
		try {
			dbData = (NotificationContactDB) Ioc.getIoc().getDb().findFirst(selector);
		} catch (Exception e) {
		}
		
		if(dbData == null){//联系人不存在，新建联系人
			dbData = new NotificationContactDB();
			dbData.setIdentity(iden);
			dbData.setId(title.getCid() == null ? "0" : title.getCid());
			dbData.setLogo(title.getClg());
			dbData.setName(title.getCn());
			dbData.setRole(title.getCiden());
			try {
				Ioc.getIoc().getDb().save(dbData);
			} catch (Exception e) {
			}
		}else{//联系人存在更新状态进行更新操作
			// Only non-blank logo or name values overwrite the stored ones; a title that carries
			// neither leaves the contact as it is and skips the update.
			if(!Handler_String.isBlank(title.getClg()) || !Handler_String.isBlank(title.getCn())){
				if(!Handler_String.isBlank(title.getClg()))
					dbData.setLogo(title.getClg());
				if(!Handler_String.isBlank(title.getCn()))
					dbData.setName(title.getCn());
				try {
					Ioc.getIoc().getDb().update(dbData);
				} catch (Exception e) {
				}
			}
		}
		
		//返回联系人主键
		if(dbData != null && dbData.getLocalId() == 0){//主键未回填时重新查询
			try {
				NotificationContactDB contactData = null;
				contactData = (NotificationContactDB) Ioc.getIoc().getDb().findFirst(dbData);
				dbData = contactData;
			} catch (Exception e) {
			}
		}
		// Returns -1 only when the re-query produced null.
		return dbData != null ? dbData.getLocalId() : -1;
	}
	
	/**
	 * 保存消息数据
	 * @param contactId
	 * @param userId
	 * @param content
	 * @param uuid
	 * @param pubId
	 * @param title
	 * @param date
	 * @return 是否新增了消息
	 */
	@Override
	public boolean saveNotificationMsgInfo(int contactId, String userId, String content, String uuid, String pubId,String title, long date){
		NotificationMessageDB hisoryData = null;
		
		boolean isfirst = true;
		Selector selector = Selector.from(NotificationMessageDB.class);
		// A message is identified by contact id plus uuid, so the same uuid under another contact
		// is a separate row.
		selector.where("contactId", "=", contactId).and("uuid", "=", uuid);
		try {
			hisoryData = (NotificationMessageDB) Ioc.getIoc().getDb().findFirst(selector);
		} catch (Exception e) {
		}
		
		if(hisoryData != null){//存在消息，进行更新
			try {
				// A null content throws here, and the catch then skips the whole update.
				hisoryData.setContent(new String(content.getBytes("UTF-8")));
				hisoryData.setDate(String.valueOf(date));
				hisoryData.setMsg(title);
				Ioc.getIoc().getDb().update(hisoryData);
			} catch (Exception e) {
			}
			// An existing message returns false even if its update failed, telling the caller that
			// nothing new was added.
			isfirst = false;
		}else{//不存在消息，进行保存操作
			NotificationMessageDB data = new NotificationMessageDB();
			data.setContactId(contactId);
			try {
				data.setContent(new String(content.getBytes("UTF-8")));
			}  catch (Exception e) {
				// Keeps the raw content when re-encoding throws.
				data.setContent(content);
			}
			data.setUuid(uuid);
			data.setCode(pubId);
			data.setHosId(WellebexServerManager.getWellebexHosId());
			data.setDate(String.valueOf(date));
			data.setMsg(title);
			data.setUserId(userId);
			// New messages start unread (0).
			data.setIsRead(0);
			try {
				Ioc.getIoc().getDb().saveOrUpdate(data);
			} catch (Exception e) {
				// A failed insert reports false, the same as a duplicate message.
				isfirst = false;
			}
			
        }
		
		return isfirst;
	}

	/*
	 * 获取联系人信息
	 * @param role
	 * @param id
	 * @return
	 */
	@Override
	public NotificationContactDB getNotificationContactInfo(String role, String id) {
		
		if(role == null)
			return null;
		NotificationContactDB contactData = null;
		String iden = role;
		Selector selector = Selector.from(NotificationContactDB.class);
		selector.select("*");
		selector.where("role", "=", iden);
		// Applies the same null-to-"0" id rule that saveNotificationContactInfo uses when storing,
		// so a null id finds the contact saved from a title without a cid.
		selector.and("id", "=", id == null ? "0" : id);
		
		try {
			
			contactData = (NotificationContactDB) Ioc.getIoc().getDb().findFirst(selector);
		} catch (Exception e) {
		}
		
		return contactData;
	}

	/*
	 * 根据资讯联系人id获取资讯列表
	 * @param contactid
	 * @return
	 */
	@Override
	public List<NotificationMessageDB> getNotificationMessageCode(int contactid) {
		List<NotificationMessageDB> list = null;
		try {
			Selector selector = Selector.from(NotificationMessageDB.class);
			selector.where("contactId", "=", contactid);
			// The query selects only the localId and code columns.
			list = Ioc.getIoc().getDb().findAll(selector.select("localId","code").toString(), NotificationMessageDB.class, NotificationMessageDB.class);
		} catch (Exception e) {
		}
		return list;
		
	}

}
