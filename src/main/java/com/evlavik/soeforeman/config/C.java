/*
 * Gathers the app's fixed values in nested static classes: request codes, broadcast and intent
 * keys, server authority names, client option strings, storage paths and REST paths. Most fields
 * in task and api share names, so task.getRoom pairs with api.getRoom. The static final String and
 * int fields are compile-time constants inlined into the classes that use them, so changing a
 * value means recompiling those classes as well.
 */
package com.evlavik.soeforeman.config;

/**
 * 常量配置静态类
 */
public final class C {
	/**
	 * 请求/返回 码分层 2{Module}{Action}
	 *
	 */
	public static final class task {
		public static final int getFreeTea = 2009;
		public static final int getPriorQueueWorker = 2008;
		public static final int getWorekrState = 2007;
		public static final int getRoom = 2006;
        public static final int getClientInfoByid = 2014;
        public static final int getClientCostInfoByid = 2015;
        public static final int getGratistConsumeByRoomId = 2013;
        public static final int getConsumeByRoomId = 2012;
        /**
         * Codes are not in declaration order and fall in two ranges, 2005 to 2021 and 2100 to
         * 2119, so choose a new value by checking the whole list, not just the line before.
         */
        public static final int getBillByRoomId = 2113;
        public static final int getIsSaleGoods = 2011;
        public static final int getChargeTea = 2010;
        public static final int getHeadShip = 2018;
        public static final int getHandBrandState = 2019;
        public static final int getRecommend = 2020;
        public static final int getSpice = 2021;
        public static final int getRoomInfoList = 2100;
        public static final int changedRoom = 2101;
        public static final int updateWorkerTime = 2102;
        public static final int processChangedGoods = 2103;
        public static final int processDeleteGoods = 2104;
        public static final int processChangeWorker = 2105;
        public static final int processDelGratist = 2106;
        public static final int processUpdateTeaBill = 2107;
        public static final int saveNamedClock = 2108;
        public static final int getReceiveInfo = 2109;
        public static final int checkHandBrandId = 2110;
        public static final int saveReceiveUseJoinId = 2111;
        public static final int roomCallingService = 2112;
        public static final int getWorkerHastenDataByRoomId = 2118;
        public static final int getArtificerByRoomId = 2114;
        public static final int processAddClockByArtificer = 2115;
        public static final int processAddConsumeSpice = 2116;
        public static final int processRecommendByArtificer = 2117;
        public static final int UpdateRoomTakeByID = 2119;
        public static final int saveCash= 2017;


        public static final int login = 2005;
	}

    //广播数据key
    public static final class BroadKey {
        public static final String RoomInfo="RoomInfo";
        public static final String HandBrandInfo="HandBrandInfo";
        public static final String TTS="TTS";
    }

    //服务端权限规范
    public static final class SystemAuthority {
        public static final String KaiDanControl="KaiDanControl";
        public static final String GoodsTimeControl="GoodsTimeControl";
        public static final String YuPaiControl="YuPaiControl";
    }

    //系统变量配置
    public static final class system{
        public static String newReceive="新增";
        /**
         * ProjectType and OperatorType are keys whose values both use "1" and "2", so a bare "1"
         * means nothing without knowing which key it came from.
         */
        public static String ProjectType="ProjectType";//客户端项目类型Key
        public static String ProjectType_Room="1";//包房端项目
        public static String ProjectType_Foreman="2";//领班端项目
        public static String OperatorType="OperatorType";//手牌操作类型Key
        public static String OperatorType_HandBrand="1";//手牌功能操作
        public static String OperatorType_Room="2";//房台功能操作
        /**
         * Another key, like the two above; the four strings that follow are documented as values
         * of this kind.
         */
        public static String appendClockType="appendClockType"; //加钟功能操作

        public static String AppendBigClock="加大项";//加大项数值类型
        public static String AppendSmallClock="加小项";//加小项数值类型
        public static String AppendSpice="加药水";//加药水数值类型
        public static String RecommendClock="推荐"; //推荐数值类型

        /**
         * The named and selected clock types are "1" and "2", the same text as the ProjectType and
         * OperatorType values.
         */
        public static String ClockType_Named="1"; //点钟类型
        public static String ClockType_Selected="2";//选钟类型

    }

	/**
	 * Intent 相关常量
	 *
	 */
	public final static class intent{
		/**
		 * @function 序列化对象key
		 *
		 */
		public final static class SerializableKey {
            public static final String Consume = "com.evlavik.foreman.SerializableKey.Consume";
            public static final String GratistConsume = "com.evlavik.foreman.SerializableKey.GratistConsume";
            public static final String SelectTeaItem = "com.evlavik.foreman.SerializableKey.SelectTeaItem";
		}


		/**
		 * @function 广播action
		 *
		 */
		public final static class action{
            public static final String CLOSECONSUMEOPERATION = "com.evlavik.foreman.CLOSECONSUMEOPERATION";
            public static final String REFRESH = "com.evlavik.foreman.REFRESH";
            public static final String REFRESHBASEDATE = "com.evlavik.foreman.REFRESHBASEDATE";
			public static final String TTS = "com.evlavik.foreman.TTS";
            public static final String UPDATEINPUTTEA = "com.evlavik.foreman.updateInputTea";
            public static final String CLOSEORDERTAKINGOPERATION = "com.evlavik.foreman.CLOSEORDERTAKINGOPERATION";

		}
	}


	/**
	 * 系统配置目录
	 *
	 */
	public final static class dir {
		/**
		 * An absolute sdcard path; faces and images sit under it, such as
		 * "/sdcard/evlavik/faces".
		 */
		public final static String base = "/sdcard/evlavik";
		public final static String faces = base + "/faces";
		public final static String images = base + "/images";
	}

	/**
	 * 
	 * 服务端 api 接口信息
	 *
	 */
    public final static class api{
    	/**
    	 * {hostname} and {hostport} are literal placeholders, not format specifiers; both must be
    	 * replaced before use, and each path below is then appended to the result.
    	 */
    	public final static String base = "http://{hostname}:{hostport}/datasnap/rest";
        /**
         * This path and the three after it have no matching code in task.
         */
        public final static String getForemanVersion = "/TForemanServiceRule/GetForemanVersion";
        /**
         * Paths containing %s are String.format templates that take one value: formatting with
         * "12" gives "/TForemanServiceRule/GetWorkerImgStreamByID/12".
         */
        public final static String getWorkerImgStreamByID = "/TForemanServiceRule/GetWorkerImgStreamByID/%s";
        public final static String getGoodsImgStreamByID = "/TForemanServiceRule/GetGoodsImgStreamByID/%s";
        public final static String getUpdateForemanApp = "/TForemanServiceRule/GetUpdateForemanApp";
        public final static String login = "/TForemanServiceRule/Login";
		public final static String getRoom = "/TForemanServiceRule/GetRoomState";
		/**
		 * Path text differs in case from field names, as field changedRoom maps to ChangedRoom, so
		 * copy path text exactly rather than deriving it from the field name.
		 */
		public final static String changedRoom = "/TForemanServiceRule/ChangedRoom";//转房功能
		public final static String getWorekrState = "/TForemanServiceRule/GetWorkerState";
		public final static String getPriorQueueWorker = "/TForemanServiceRule/GetPriorQueueWorker";
		public final static String getFreeTea="/TForemanServiceRule/GetFreeTea"; //获取赠送茶数据
        public final static String getClientInfoByid = "/TForemanServiceRule/GetCancostmoneyByID";
        public final static String getConsumeByRoomId = "/TForemanServiceRule/GetConsumeByRoomId";
        public final static String getClientCostInfoByid = "/TForemanServiceRule/GetConsumeWorkerCheckout";
        public final static String getBillByRoomId="/TForemanServiceRule/GetBillByRoomId";
        /**
         * Pairs with task.getGratistConsumeByRoomId even though the two field names are spelled
         * differently.
         */
        public final static String getGratistConsuemByRoomId ="/TForemanServiceRule/getGratistConsumeByRoomId";
        public final static String getIsSaleGoods = "/TForemanServiceRule/GetIsSaleGoods";
        public final static String getChargeTea = "/TForemanServiceRule/GetChargeTea";
        public final static String getHeadShip = "/TForemanServiceRule/GetHeadShip";
        public final static String getHandBrandState = "/TForemanServiceRule/GetHandBrandState";
        public final static String getRecommend = "/TForemanServiceRule/GetRecommend";
        public final static String getSpice = "/TForemanServiceRule/GetSpice";
        public final static String getRoomInfoList = "/TForemanServiceRule/GetRoomInfoList";
        public final static String updateWorkerTime = "/TForemanServiceRule/UpdateWorkerTime";
        public final static String processChangedGoods = "/TForemanServiceRule/ProcessChangedGoods";
        public final static String processDeleteGoods = "/TForemanServiceRule/ProcessDeleteGoods";
        public final static String processChangeWorker = "/TForemanServiceRule/ProcessChangeWorker";
        public final static String processDelGratist = "/TForemanServiceRule/ProcessDelGratist";
        public final static String processUpdateTeaBill = "/TForemanServiceRule/ProcessUpdateTeaBill";
        public final static String saveNamedClock = "/TForemanServiceRule/SaveNamedClock";//保存点钟数据
        public final static String getReceiveInfo = "/TForemanServiceRule/GetReceiveInfo";//获取推送信息服务
        /**
         * None of the paths from here down contains %s, so each is appended to the base unchanged.
         */
        public final static String checkHandBrandId = "/TForemanServiceRule/CheckHandBrandId";
        public final static String saveReceiveUseJoinId = "/TForemanServiceRule/SaveReceiveUseJoinID";
        public final static String roomCallingService = "/TForemanServiceRule/RoomCallingService";//包房端呼叫功能
        public final static String getWorkerHastenDataByRoomId = "/TForemanServiceRule/GetWorkerHastenDataByRoomId";//获取催钟数据
        public final static String getArtificerByRoomId = "/TForemanServiceRule/GetArtificerByRoomId";//获取推荐技师数据
        public final static String processAddClockByArtificer = "/TForemanServiceRule/ProcessAddClockByArtificer";//加钟
        public final static String processAddConsumeSpice = "/TForemanServiceRule/ProcessAddConsumeSpice";//加药水
        public final static String processRecommendByArtificer = "/TForemanServiceRule/ProcessRecommendByArtificer";//推荐功能
        public final static String UpdateRoomTakeByID = "/TForemanServiceRule/UpdateRoomTakeByID";//保存外卖
        /**
         * To follow the pattern above, a new endpoint gets a path here and, when it is sent as a
         * task, a code in task under the same field name.
         */
        public final static String saveCash = "/TForemanServiceRule/SaveCash";//保存现金
    }
}
