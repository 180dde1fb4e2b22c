/*
 * Groups application-wide constants in nested classes: error message texts, the setting names for
 * the client host, port, user name and password, the storage directory paths, and the selected
 * client protocol.
 */
package com.telvolix.config;

/**
 * 常量实体
 * 
 * @ClassName: C
 */
public final class C
{
    public static final class err
    {
        public static final String jsonFormat = "消息格式错误";
        
        public static final String message = "消息错误";
        
        public static final String network = "网络错误";
    }
    
    public static final class client
    {
        public static final String clienthost = "SysClientHost";
        
        public static final String clientport = "SysClientPort";
        
        
        public static final String clientusername = "SysDSUserName";
        
        public static final String clientpassword = "SysDSPassword";
        
        /**
         * Not final, unlike the other members, so the selected protocol can be reassigned at run
         * time; it starts as DataSnap.
         */
        public static clientType clienttype = clientType.DataSnap;
    }
    public enum clientType {
    	/*正常网页请求方法*/
    	Normal,
    	//Delphi -DataSnap
    	DataSnap,
    	//Delphi C#WCFServer
    	WCFServer
    }
    
    /**
     * images and faces are built by appending to base, so changing base moves both of them.
     */
    public static final class dir
    {
        // SD卡文件根目录
        public static final String base = "/sdcard/evlavik";
        
        // SD卡图片保存目录
        public static final String images = base + "/images";
        
        // SD卡人脸目录
        public static final String faces = base + "/faces";
    }
}
