/*
 * Keeps app-wide state in static fields grouped into three nested holders: cached base-data lists,
 * server connection settings and client options. The fields are plain mutable statics without
 * accessors, so any class can read or replace them at any time.
 */
package com.evlavik.soeforeman.cache;

import com.draretor.GoodsItem;
import com.draretor.HeadShipItem;
import com.draretor.RoomInfo;
import com.draretor.SelectConsumeItem;

import java.util.ArrayList;

/**
 * 程序缓存 保存java中常用的配置信息
 */
public final class CommonCache {

    //基础数据缓存
    public static final class cacheList{
        /**
         * Each list is null until something loads it, so null means not loaded yet while an empty
         * list means loaded with no rows; readers must check for null first.
         */
        public static ArrayList<GoodsItem> freeTeaList=null;
        public static ArrayList<GoodsItem> chargeTeaList=null;
        public static ArrayList<GoodsItem> isSaleGoodsList=null;
        public static ArrayList<GoodsItem> spiceList=null;
        public static ArrayList<GoodsItem> recommendList=null;
        public static ArrayList<RoomInfo> roomInfoList=null;
        public static ArrayList<HeadShipItem> headshipList=null;
        public static ArrayList<SelectConsumeItem> selectConsumeItemList=null;
    }

	//服务器信息
	public static final class server {
		/**
		 * The four server settings start null and get no defaults here, so they must be set before
		 * anything uses them.
		 */
		public static String Host = null;
		public static String Port = null;
		public static String Username = null;
		public static String Password = null;
	}

    //客户端信息
    public static final class system {
        public static String refreshtime = null; //前台界面刷新时间间隔
        public static String sysRoomId= null; //手牌信息系统包厢号
        public static String sysTitle= null;
        /**
         * Boxed Booleans starting at false; if one is set to null, an unboxing read such as if
         * (IsCacheAll) throws NullPointerException.
         */
        public static Boolean IsCacheAll=false;//是否加载全部数据
        public static Boolean IsStopSound=false;//是否停止滴答声
        public static Boolean IsStopTwinkle=false;//是否停止闪动
    }

}
