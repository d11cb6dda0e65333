package com.wellebex.message.v1.db.service;

import com.wellebex.message.v1.entity.NotificationTitle;
import com.wellebex.message.v1.entity.db.NotificationContactDB;
import com.wellebex.message.v1.entity.db.NotificationMessageDB;

import java.util.List;

/**
 * 推送消息入库服务（联系人与消息）
 */
public interface INotificationService {

	/** 解析推送标题 JSON，失败为 null */
	NotificationTitle parseTitle(String titleStr);

	/** 保存或更新联系人，返回联系人主键，不能入库时为 -1 */
	int saveNotificationContactInfo(NotificationTitle title);

	/** 保存消息（同一联系人同一 uuid 则更新），返回是否新增了消息 */
	boolean saveNotificationMsgInfo(int contactId, String userId, String content, String uuid, String pubId,
			String title, long date);

	/** 按身份和 id 取联系人 */
	NotificationContactDB getNotificationContactInfo(String role, String id);

	/** 联系人的消息（只有 localId 和 code） */
	List<NotificationMessageDB> getNotificationMessageCode(int contactId);
}
