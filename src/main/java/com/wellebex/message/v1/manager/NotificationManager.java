package com.wellebex.message.v1.manager;

import com.wellebex.core.app.Ioc;
import com.wellebex.message.v1.entity.db.NotificationContactDB;
import com.wellebex.message.v1.entity.db.NotificationContactItemDB;
import com.wellebex.message.v1.entity.db.NotificationMessageDB;
import com.wellebex.message.v1.entity.db.NotificationMsgDB;
import com.wellebex.netbus.v1.manager.WellebexServerManager;

import java.util.List;

/**
 *
 * 推送消息联系人管理
 */
public class NotificationManager {

    /**
     *
     * 获取当前用户所有的联系人及最新的消息摘要和信息
     * @param userID 当前用户 id
     * @return 所有联系人信息及最新消息
     */
    public List<NotificationContactItemDB> getNotificationContacts(String userID) {
        // Stays null when the query throws, so callers must handle null as well as an empty list.
        List<NotificationContactItemDB> result = null;
        StringBuilder sqlBuilder = new StringBuilder("");
        sqlBuilder.append("SELECT a.localId, a.role, a.id, a.name, a.logo, b.content, max(b.date) date, ");
        // Unread count per contact, limited to the same user filter as the outer query: broadcast
        // '-1' rows plus the user's own.
        sqlBuilder.append("(SELECT count(*) FROM "
                + NotificationMessageDB.class.getCanonicalName().replaceAll("\\.", "_")
                + " d WHERE d.contactId = a.localId AND d.isRead = '0' AND ");
        if (userID != null) {
            // Single quotes are doubled because the id is inlined into the SQL literal.
            sqlBuilder.append("(d.userId = '-1' OR d.userId = '" + userID.replace("'", "''") + "')");
        } else {
            sqlBuilder.append("d.userId = '-1'");
        }
        // The same hospital filter as the rows counted and marked read, or another hospital's
        // unread messages keep the badge up.
        sqlBuilder.append(" AND (d.hosId is null OR d.hosId = '" + WellebexServerManager.getWellebexHosId() + "') ) unReadNum ");
        sqlBuilder.append("FROM "+ NotificationMessageDB.class.getCanonicalName().replaceAll("\\.", "_")
                + " b, " + NotificationContactDB.class.getCanonicalName().replaceAll("\\.", "_") + " a ");
        if (userID != null) {
            sqlBuilder.append("WHERE a.localId = b.contactId AND (b.userId = '-1' OR b.userId = '" + userID.replace("'", "''")
                    + "')");
        } else {
            sqlBuilder.append("WHERE a.localId = b.contactId AND b.userId = '-1'");
        }
        // Rows with no hosId are kept for every hospital; others only when they match the current
        // one.
        sqlBuilder.append(" AND (b.hosId is null OR b.hosId = '" + WellebexServerManager.getWellebexHosId() + "')");
        // Grouping by contact with max(b.date) gives one row per contact, the latest message date
        // used for ordering.
        sqlBuilder.append(" GROUP BY a.localId ORDER BY b.date DESC");

        try {
            result = Ioc.getIoc().getDb().findAll(sqlBuilder.toString(),
                    NotificationContactItemDB.class, NotificationContactDB.class, NotificationMessageDB.class);
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }

        return result;
    }

    /**
     *
     * 更新消息状态
     * @param contactId 联系人id
     * @param userID 当前用户id
     */
    public void updateMsgStatus(int contactId, String userID) {
        // Marks only this contact's unread messages that are visible to the current user and
        // hospital, under the same filters as the read queries.
        StringBuilder sqlBuilder = new StringBuilder("");
        sqlBuilder.append("update "
                + NotificationMessageDB.class.getCanonicalName().replaceAll("\\.", "_")
                + " set isRead = '1'");
        if (userID != null) {
            sqlBuilder.append(" where isRead = '0' and contactId = '" + contactId + "' and (userId = '-1' or userId = '" +
                    userID.replace("'", "''") + "')");
        } else {
            sqlBuilder.append(" where isRead = '0' and contactId = '" + contactId + "' and userId = '-1'");
        }
        sqlBuilder.append(" AND (hosId is null OR hosId = '" + WellebexServerManager.getWellebexHosId() + "')");

        try {
            // Failures are logged and not reported to the caller.
            Ioc.getIoc().getDb().execNonQuery(sqlBuilder.toString());
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
    }

    /**
     *
     * 获取某个联系人的所有消息 倒叙 分页显示
     * @param contactId 联系人id
     * @param userId 当前用户id
     * @param pageSize 每页大小(及取出多少条记录)
     * @param pageNum 当前页码
     * @return 某个联系人的所有消息
     */
    public List<NotificationMsgDB> getNotificationMsg(int contactId, String userId, int pageSize, int pageNum) {
        List<NotificationMsgDB> result = null;
        StringBuilder sqlBuilder = new StringBuilder("");
        sqlBuilder.append("SELECT a.localId, a.msg, a.date ");
        sqlBuilder.append("FROM " + NotificationMessageDB.class.getCanonicalName().replaceAll("\\.", "_") + " a ");
        sqlBuilder.append("WHERE a.contactId = '" + contactId + "' AND ");
        if (userId != null) {
            sqlBuilder.append("(a.userId = '-1' OR a.userId = '" + userId.replace("'", "''") + "')");
        } else {
            sqlBuilder.append("a.userId = '-1'");
        }
        sqlBuilder.append(" AND (a.hosId is null OR a.hosId = '" + WellebexServerManager.getWellebexHosId() + "')");
        sqlBuilder.append(" ORDER BY a.date desc");
        // pageNum counts from 1: with pageSize 20, page 3 gives OFFSET 40. A pageNum of 0 would
        // give a negative offset.
        sqlBuilder.append(" LIMIT " + pageSize + " OFFSET " + (pageNum - 1) * pageSize);

        try {
            result = Ioc.getIoc().getDb().findAll(sqlBuilder.toString(), NotificationMsgDB.class, NotificationMessageDB.class);
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }

        return result;
    }

    /**
     *
     * 获取某个联系人的所有消息数量
     * @param contactId 联系人id
     * @param userId 当前用户id
     * @return 联系人所有消息数量
     */
    public int getNotificationMsgCount(int contactId, String userId) {
        List<NotificationMsgDB> result = null;
        StringBuilder sqlBuilder = new StringBuilder("");
        sqlBuilder.append("SELECT a.localId ");
        sqlBuilder.append("FROM " + NotificationMessageDB.class.getCanonicalName().replaceAll("\\.", "_") + " a ");
        sqlBuilder.append("WHERE a.contactId = '" + contactId + "' AND ");
        if (userId != null) {
            sqlBuilder.append("(a.userId = '-1' OR a.userId = '" + userId.replace("'", "''") + "')");
        } else {
            sqlBuilder.append("a.userId = '-1'");
        }
        sqlBuilder.append(" AND (a.hosId is null OR a.hosId = '" + WellebexServerManager.getWellebexHosId() + "')");
        try {
            // Counts by loading every matching id and taking the list size; the filter must stay
            // identical to getNotificationMsg or paging totals drift.
            result = Ioc.getIoc().getDb().findAll(sqlBuilder.toString(), NotificationMsgDB.class, NotificationMessageDB.class);
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }

        // A failed query counts as 0.
        return result != null ? result.size() : 0;
    }
}
