/*
 * Refreshes three server-provided enum sets in the local database, at most once an hour each:
 * cancel reasons, ID card types and folk names. updateDynamicConfig reads each set's last update
 * time from DynamicConfigTimeDB rows and passes it to that set's update method. Each method
 * requests its set only when an hour has passed. On success, its listener deletes the set's old
 * SysEnumDB rows, saves the parsed ones and stamps the time through updateConfigTime. The three
 * requests are independent, so one set can fail while the others refresh.
 */
package com.wellebex.main.v1.config;

import android.content.Context;

import com.wellebex.core.app.Ioc;
import com.wellebex.core.db.sqlite.Selector;
import com.wellebex.core.db.sqlite.WhereBuilder;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.config.db.DynamicConfigTimeDB;
import com.wellebex.netbus.v1.config.db.SysEnumDB;
import com.wellebex.netbus.v1.request.MainRequestManager;
import com.wellebex.netbus.v1.request.MainRequestManager.SysEnumType;

import java.util.List;
import java.util.Map;

/**
 * 描述：动态配置读取，更新工具类
 */
public class DynamicConfig {

	private Context context;

	/**
	 * One hour in milliseconds: 60 × 60 × 1000 = 3,600,000.
	 */
	private static final int UPDATE_INTERVAL = 60 * 60 * 1000;

	public DynamicConfig(Context context) {
		this.context = context;
	}

	public void updateDynamicConfig() {

		// Zero stands for never updated: a set without a time row always qualifies, because the
		// current time minus 0 far exceeds the interval.
		long cancelReasonTime = 0;
		long IDCardTypeTime = 0;
		long folkNameTime = 0;

		// A database failure is swallowed and leaves all three times at zero, so every set is
		// requested.
		try {
			Selector selector = Selector.from(DynamicConfigTimeDB.class);
			selector.select("*");
			List<DynamicConfigTimeDB> configUpdateTimes = null;
			configUpdateTimes = Ioc.getIoc().getDb().findAll(selector);
			if (!Handler_Verify.isListTNull(configUpdateTimes)) {

				for (int i = 0; i < configUpdateTimes.size(); i++) {
					// Rows are matched by key against each type name, and other keys are ignored.
					// If a key appears twice, the later row's time wins.
					if (configUpdateTimes.get(i).getKey()
							.equals(SysEnumType.CancelReason.getTypeName())) {
						cancelReasonTime = configUpdateTimes.get(i).getTime();
					} else if (configUpdateTimes.get(i).getKey()
							.equals(SysEnumType.IDCardType.getTypeName())) {
						IDCardTypeTime = configUpdateTimes.get(i).getTime();
					} else if (configUpdateTimes.get(i).getKey()
							.equals(SysEnumType.FolkName.getTypeName())) {
						folkNameTime = configUpdateTimes.get(i).getTime();
					}
				}

			}
		} catch (Exception e) {
		}

		// Each call checks its own time and returns at once when its set is still fresh.
		updateCancelReason(cancelReasonTime);
		updateIDCardType(IDCardTypeTime);
		updateFolkName(folkNameTime);
	}

	private void updateIDCardType(long time) {
		// For example, a set updated 30 minutes ago gives 1,800,000, which is less than 3,600,000,
		// so no request is sent.
		if (System.currentTimeMillis() - time >= UPDATE_INTERVAL) {

			IHttpRequestListener<Map<String, String>> listener = new IHttpRequestListener<Map<String, String>>() {

				@Override
				public void onSuccess(Map<String, String> data,
						List<Map<String, String>> dataList, String html) {
					try {

						// Old rows are deleted before parsing, so an empty parse leaves the set
						// empty but still stamped. An exception after the delete skips the stamp,
						// so the next call requests again.
						Ioc.getIoc()
								.getDb()
								.delete(SysEnumDB.class,
										WhereBuilder.b(
												"module",
												"=",
												SysEnumType.IDCardType
														.getTypeName()));
						List<SysEnumDB> sysEnumDBs = SysEnumDB.parseMap(data,
								SysEnumType.IDCardType.getTypeName());
						if (sysEnumDBs != null && sysEnumDBs.size() > 0) {
							Ioc.getIoc().getDb().saveAll(sysEnumDBs);
						}
						updateConfigTime(SysEnumType.IDCardType.getTypeName());
					} catch (Exception e) {
					}
				}

				@Override
				public void onFail(String kind, String errMsg) {
					// Failure is only logged and the time is not stamped, so the next
					// updateDynamicConfig call retries this set.
					Ioc.getIoc().getLogger().e(errMsg);
				}
			};

			MainRequestManager.getSysEnumRes(context,
					SysEnumType.IDCardType, listener);
		}

	}

	/**
	 * Same request, replace and stamp flow as updateIDCardType, for cancel reasons.
	 */
	private void updateCancelReason(long time) {
		if (System.currentTimeMillis() - time >= UPDATE_INTERVAL) {
			IHttpRequestListener<Map<String, String>> listener = new IHttpRequestListener<Map<String, String>>() {

				@Override
				public void onSuccess(Map<String, String> data,
						List<Map<String, String>> dataList, String html) {
					try {

						Ioc.getIoc()
								.getDb()
								.delete(SysEnumDB.class,
										WhereBuilder.b(
												"module",
												"=",
												SysEnumType.CancelReason
														.getTypeName()));
						List<SysEnumDB> sysEnumDBs = SysEnumDB.parseMap(data,
								SysEnumType.CancelReason.getTypeName());
						if (sysEnumDBs != null && sysEnumDBs.size() > 0) {
							Ioc.getIoc().getDb().saveAll(sysEnumDBs);
						}
						updateConfigTime(SysEnumType.CancelReason.getTypeName());
					} catch (Exception e) {
					}

				}

				@Override
				public void onFail(String kind, String errMsg) {
					Ioc.getIoc().getLogger().e(errMsg);
				}
			};

			MainRequestManager.getSysEnumRes(context,
					SysEnumType.CancelReason, listener);
		}

	}

	/**
	 * Same flow again, for folk names.
	 */
	private void updateFolkName(long time) {
		if (System.currentTimeMillis() - time >= UPDATE_INTERVAL) {
			IHttpRequestListener<Map<String, String>> listener = new IHttpRequestListener<Map<String, String>>() {

				@Override
				public void onSuccess(Map<String, String> data,
						List<Map<String, String>> dataList, String html) {
					try {

						Ioc.getIoc()
								.getDb()
								.delete(SysEnumDB.class,
										WhereBuilder.b(
												"module",
												"=",
												SysEnumType.FolkName
														.getTypeName()));
						List<SysEnumDB> sysEnumDBs = SysEnumDB.parseMap(data,
								SysEnumType.FolkName.getTypeName());
						if (sysEnumDBs != null && sysEnumDBs.size() > 0) {
							Ioc.getIoc().getDb().saveAll(sysEnumDBs);
						}
						updateConfigTime(SysEnumType.FolkName.getTypeName());
					} catch (Exception e) {
					}

				}

				@Override
				public void onFail(String kind, String errMsg) {
					Ioc.getIoc().getLogger().e(errMsg);
				}
			};

			MainRequestManager.getSysEnumRes(context,
					SysEnumType.FolkName, listener);
		}
	}

	/**
	 * Upserts the time row: a tag with no row gets a new row, and an existing row has its time
	 * overwritten with now.
	 */
	private void updateConfigTime(String tag) {
		Selector selector = Selector.from(DynamicConfigTimeDB.class);
		selector.select("*").where("key", "=", tag);
		DynamicConfigTimeDB tmp = (DynamicConfigTimeDB) Ioc.getIoc().getDb()
				.findFirst(selector);
		if (tmp == null) {
			tmp = new DynamicConfigTimeDB();
			tmp.setKey(tag);
			tmp.setTime(System.currentTimeMillis());
			Ioc.getIoc().getDb().save(tmp);
		} else {
			tmp.setTime(System.currentTimeMillis());
			Ioc.getIoc().getDb().update(tmp);
		}
	}
}
