/*
 * Singleton wrapper around the Bmob SDK that fetches draw data from the cloud and mirrors it into
 * the local EasyDraw.dat database through xUtils DbUtils. getInstance creates the shared object,
 * init registers the app key, and exit drops it. The type and info syncs are incremental: each
 * stores the newest timestamp it received in DataUtils preferences and queries past it next time,
 * putting the old value back if the local write fails. The hot sync replaces the whole local table
 * each run. All results come back asynchronously through Bmob FindListener callbacks.
 */
package com.obviren.easydraw.bmob;

import android.content.Context;
import android.util.Log;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.listener.FindListener;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.obviren.easydraw.model.DDrawHot;
import com.obviren.easydraw.model.DDrawInfo;
import com.obviren.easydraw.model.DDrawType;
import com.obviren.easydraw.model.MDrawType;
import com.obviren.easydraw.model.MDrawTypeW;
import com.obviren.easydraw.utils.DataUtils;
import com.obviren.easydraw.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class BmobUtils {
	/**
	 * App key passed to Bmob.initialize in init.
	 */
	private static final String BMOB_KEY = "YOUR_BMOB_APP_ID";

	private static BmobUtils mInstance = null;

	private Context mCtx = null;

	/**
	 * The first call builds the instance from ctx; later calls ignore ctx and return that same
	 * object until exit() clears it.
	 */
	public static BmobUtils getInstance(Context ctx) {
		if (mInstance == null)
			mInstance = new BmobUtils(ctx);
		return mInstance;
	}

	public static void exit() {
		if (mInstance != null)
			mInstance.mCtx = null;
		mInstance = null;
	}

	private BmobUtils(Context ctx) {
		// Only the application context is kept, so the singleton does not hold on to a passed
		// activity.
		mCtx = ctx.getApplicationContext();
	}

	/**
	 * Must run before the query methods below so the SDK knows which app to talk to.
	 */
	public void init() {
		Bmob.initialize(mCtx, BMOB_KEY);
	}

	/**
	 * 获取热门
	 * 
	 * @param callback
	 */
	public void getDrawHotData(FindListener<DrawHot> callback) {
		BmobQuery<DrawHot> query = new BmobQuery<DrawHot>();
		// include pulls the object behind the info pointer into each result, so callers get it
		// without a second query.
		query.include("info");
		query.order("createdAt");
		query.findObjects(mCtx, callback);
	}

	/**
	 * 获取绘图种类
	 * 
	 * @param callback
	 */
	public void getDrawTypeData(final FindListener<MDrawType> callback) {
		// Builds a two-level tree: group rows (isType true) become MDrawType entries, and other
		// rows become MDrawTypeW children of the group whose flag equals their type.
		BmobQuery<DrawType> query = new BmobQuery<DrawType>();
		query.order("isType");
		query.findObjects(mCtx, new FindListener<DrawType>() {
			@Override
			public void onSuccess(List<DrawType> datas) {
				List<MDrawType> type = new ArrayList<MDrawType>();
				// The first pass collects groups, and a repeated group flag keeps only its first
				// row. Because all groups exist before the second pass runs, the server order does
				// not matter.
				for (DrawType d : datas) {
					if (d.isType()) {
						boolean isNew = true;
						for (MDrawType tt : type) {
							if (tt.flag == d.getFlag()) {
								isNew = false;
							}
						}
						if (isNew) {
							MDrawType t = new MDrawType();
							t.flag = d.getFlag();
							t.name = d.getName();
							t.types = new ArrayList<MDrawTypeW>();
							type.add(t);
						}
					}
				}
				// Example: a group with flag 1 and a child with flag 5 and type 1 give one
				// MDrawType with one child. A child with type 9 and no group 9 is dropped.
				for (DrawType d : datas) {
					if (!d.isType()) {
						for (MDrawType tt : type) {
							if (tt.flag == d.getType()) {
								MDrawTypeW dtw = new MDrawTypeW();
								dtw.flag = d.getFlag();
								dtw.type = d.getType();
								dtw.name = d.getName();
								tt.types.add(dtw);
								break;
							}
						}
					}
				}
				callback.onSuccess(type);
			}

			@Override
			public void onError(int code, String msg) {
				if (callback != null)
					callback.onError(code, msg);
			}
		});
	}

	/**
	 * 更新图种类到本地
	 * 
	 * @param callback
	 */
	public void updateDrawTypeDataToLocal(final FindListener<DrawType> callback) {
		BmobQuery<DrawType> query = new BmobQuery<DrawType>();
		// Oldest first, so the last row carries the latest updatedAt of this page, which becomes the
		// next lower bound; rows past the page come with the next sync.
		query.order("updatedAt");
		// 获取是否记录了更新时间点
		String time = DataUtils.getData(mCtx).getString("data_time_update",
				"2015-01-01 00:00:00");
		// Only rows changed after the stored point are fetched; the first sync uses the default
		// time above.
		query.addWhereGreaterThan("updatedAt",
				new BmobDate(TimeUtils.getDate(time)));
		query.findObjects(mCtx, new FindListener<DrawType>() {
			@Override
			public void onSuccess(final List<DrawType> datas) {
				Log.d("TAG", "获取到：" + datas.size());
				if (datas.size() >= 1) {
					// The new bound is written before saving. The catch blocks below put time back
					// if the database work fails.
					DataUtils.getData(mCtx).putString("data_time_update",
							datas.get(datas.size() - 1).getUpdatedAt());
					List<DDrawType> ddatas = new ArrayList<DDrawType>();
					// Each sync opens the same EasyDraw.dat database file that the hot and info
					// syncs use.
					final DbUtils db = DbUtils.create(mCtx,
							"EasyDraw.dat");
					db.configAllowTransaction(true);
					try {
						List<DDrawType> localTypes = db.findAll(Selector
								.from(DDrawType.class));
						// A group row matches a local group by flag alone; a child row matches a
						// local child by flag and type.
						for (DrawType d : datas) {
							boolean isNew = true;
							if (localTypes != null) {
								for (DDrawType dd : localTypes) {
									// Group rows are only compared with group rows, and child rows
									// only with child rows.
									if (dd.isType() != d.isType()) {
										continue;
									}
									if (dd.isType()) {
										if (dd.getFlag() == d.getFlag()) {
											isNew = false;
											break;
										}
									} else {
										if (dd.getFlag() == d.getFlag()
												&& dd.getType() == d.getType()) {
											isNew = false;
											break;
										}
									}
								}
							}
							if (isNew) {
								Log.d("TAG", "" + d.getCreatedAt());
								ddatas.add(new DDrawType(d));
							} else {
								try {
									// For a known row only the name column is rewritten, on the
									// local row with the same isType, flag and type.
									db.update(
											new DDrawType(d),
											WhereBuilder
													.b("isType",
															"=",
															d.isType())
													.and("flag",
															"=",
															d.getFlag())
													.and("type",
															"=",
															d.getType()),
											"name");
								} catch (DbException e) {
									e.printStackTrace();
								}
							}
						}
						// Unmatched rows are inserted in one saveAll call.
						if (ddatas.size() > 0) {
							try {
								db.saveAll(ddatas);
							} catch (DbException e) {
								Log.d("TAG",
										"数据保存失败" + e.getLocalizedMessage());
								e.printStackTrace();
								// Not saved: the old lower bound is put back so the rows come again.
								DataUtils.getData(mCtx).putString("data_time_update", time);
							}
						}
					} catch (DbException e1) {
						e1.printStackTrace();
						// If the local table cannot be read, nothing is written and the bound is
						// put back.
						DataUtils.getData(mCtx).putString("data_time_update", time);
					}
					// The callback runs only when rows arrived, so an empty result reports nothing
					// to the caller.
					if (callback != null)
						callback.onSuccess(datas);
				}
			}

			@Override
			public void onError(int code, String msg) {
				Log.d("TAG", "获取到：onError");
				if (callback != null)
					callback.onError(code, msg);
			}
		});
	}

	public void updateDrawHotDataToLocal(final FindListener<DrawHot> callback) {
		BmobQuery<DrawHot> query = new BmobQuery<DrawHot>();
		query.include("info");
		// Newest first, so the first row holds the latest updatedAt.
		query.order("-updatedAt");
		// This query has no lower bound: every run fetches all hot rows.
		query.findObjects(mCtx, new FindListener<DrawHot>() {
			@Override
			public void onSuccess(List<DrawHot> datas) {
				Log.d("TAG", "获取到：" + datas.size());
				if (datas.size() >= 1) {
					DataUtils.getData(mCtx).putString(
							"data_hot_time_update",
							datas.get(0).getUpdatedAt());
					List<DDrawHot> hotDatas = new ArrayList<DDrawHot>();
					for (DrawHot hotData : datas) {
						// Each cloud row is converted to its local DDrawHot form with the context
						// before storage.
						hotDatas.add(new DDrawHot(mCtx, hotData));
					}
					DbUtils db = DbUtils.create(mCtx, "EasyDraw.dat");
					db.configAllowTransaction(true);
					try {
						// The local hot table is cleared and then refilled. A failed delete is
						// only logged, and the save still runs.
						db.deleteAll(DDrawHot.class);
					} catch (DbException e) {
						e.printStackTrace();
					}
					try {
						db.saveAll(hotDatas);
					} catch (DbException e1) {
						Log.d("TAG", "Err" + e1.getLocalizedMessage());
						e1.printStackTrace();
					}
					if (callback != null)
						callback.onSuccess(datas);
				}
			}

			@Override
			public void onError(int code, String msg) {
				Log.d("TAG", "获取到：onError");
				if (callback != null)
					callback.onError(code, msg);
			}
		});
	}

	public void updateDrawInfoDataToLocal(final FindListener<DrawInfo> callback) {
		BmobQuery<DrawInfo> query = new BmobQuery<DrawInfo>();
		// Oldest first; the last row's createdAt becomes the next lower bound, so rows past this
		// page come with the next sync.
		query.order("createdAt");
		String time = DataUtils.getData(mCtx).getString("data_info_time_update",
				"2015-01-01 00:00:00");
		// Only rows created after the stored point are fetched.
		query.addWhereGreaterThan("createdAt",
				new BmobDate(TimeUtils.getDate(time)));
		query.findObjects(mCtx, new FindListener<DrawInfo>() {
			@Override
			public void onSuccess(List<DrawInfo> datas) {
				Log.d("TAG", "获取到：" + datas.size());
				if (datas.size() >= 1) {
					DataUtils.getData(mCtx).putString(
							"data_info_time_update",
							datas.get(datas.size() - 1).getCreatedAt());
					List<DDrawInfo> infoDatas = new ArrayList<DDrawInfo>();
					for (DrawInfo infoData : datas) {
						infoDatas.add(new DDrawInfo(mCtx, infoData));
					}
					DbUtils db = DbUtils.create(mCtx, "EasyDraw.dat");
					db.configAllowTransaction(true);
					try {
						// New rows are saved as they are, without any check against existing local
						// rows.
						db.saveAll(infoDatas);
					} catch (DbException e1) {
						Log.d("TAG", "Err" + e1.getLocalizedMessage());
						e1.printStackTrace();
						// Failed save: the old lower bound is restored so these rows are fetched
						// again next time.
						DataUtils.getData(mCtx).putString("data_info_time_update", time);
					}
					if (callback != null)
						callback.onSuccess(datas);
				}
			}

			@Override
			public void onError(int code, String msg) {
				Log.d("TAG", "获取到：onError");
				if (callback != null)
					callback.onError(code, msg);
			}
		});
	}
}
