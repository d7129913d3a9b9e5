/*
 * Rebuilds cached drawing categories and hot items from the local database file EasyDraw.dat
 * through DbUtils. getLocalTypeData makes two passes over the stored rows. Rows marked as a type
 * become top-level MDrawType entries, then every other row is attached as an MDrawTypeW to the
 * category whose flag equals its type. Both methods return an empty list, not null, when nothing
 * is stored or the query fails.
 */
package com.obviren.easydraw.utils;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.obviren.easydraw.model.DDrawHot;
import com.obviren.easydraw.model.DDrawType;
import com.obviren.easydraw.model.MDrawType;
import com.obviren.easydraw.model.MDrawTypeW;

import java.util.ArrayList;
import java.util.List;

public class DrawCacheUtils {

	 /**
     * 从缓存中获取数据
     */
	public static List<MDrawType> getLocalTypeData(Context context){
    	List<MDrawType> datas = new ArrayList<MDrawType>();
    	DbUtils db = DbUtils.create(context, "EasyDraw.dat");//创建db
		db.configAllowTransaction(true);
		
		try {
			List<DDrawType> list = db.findAll(Selector.from(DDrawType.class));
			if(list != null){
				//放置大类
				for(DDrawType item:list){
					if(item.isType()){
						boolean isNew = true;
						// A category flag seen before is skipped, so for duplicate rows only the
						// first row's name is kept.
						for(MDrawType type:datas){
							if(type.flag == item.getFlag())
								isNew = false;
						}
						if(isNew){
							MDrawType mtype = new MDrawType();
							mtype.flag = item.getFlag();
							mtype.name = item.getName();
							mtype.types = new ArrayList<MDrawTypeW>();
							datas.add(mtype);
						}
					}
				}
				//放置子类
				for(DDrawType item:list){
					if(!item.isType()){
						// All categories are built first, so a child row stored before its parent
						// still finds it. A child whose type matches no category is dropped.
						for(MDrawType type:datas){
							if(type.flag == item.getType()){
								MDrawTypeW mTypeW = new MDrawTypeW();
								mTypeW.flag = item.getFlag();
								mTypeW.type = item.getType();
								mTypeW.name = item.getName();
								type.types.add(mTypeW);
								break;
							}
						}
					}
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
    	return datas;
    }

    /**
     * 从缓存中获取数据
     */
	public static  List<DDrawHot> getLocalHotData(Context context){
    	List<DDrawHot> datas = null;
    	DbUtils db = DbUtils.create(context, "EasyDraw.dat");//创建db
		db.configAllowTransaction(true);
		
		try {
			datas = db.findAll(Selector.from(DDrawHot.class));
		} catch (DbException e) {
			e.printStackTrace();
		}
		if(datas == null) datas = new ArrayList<DDrawHot>();
		return datas;
    	
    }
}
