package com.telvolix.util.config;

/**
 * Shared Preferences 通过 获取接口继承处理的类
 */
public interface IConfig {
    
    /**
     * 设置字符串
     * 
     * @param key String 键
     * @param value String 值
     */
    abstract void setString(String key, String value);
    
    /**
     * 设置字符串
     * 
     * @param id int 值Id
     * @param value String 值
     */
    abstract void setString(int id, String value);
    
    /**
     * 获取字符串
     * 
     * @param key String 键
     * @param def String Default value
     * @return String
     */
    abstract String getString(String key, String def);
    
    /**
     * 获取字符串
     * 
     * @param id int 值Id
     * @param def String Default value
     * @return String
     */
    abstract String getString(int id, String def);
    
    /**
     * 设置一个双精度浮点型
     * 
     * @param key String 键
     * @param value double 值
     */
    abstract void setDouble(String key, double value);
    
    /**
     * 设置一个双精度浮点型
     * 
     * @param id int 注册ID
     * @param value double 值
     */
    abstract void setDouble(int id, double value);
    
    /**
     * 获取一个双精度浮点型
     * 
     * @param key String 键
     * @param def double 默认值
     * @return double
     */
    abstract double getDouble(String key, Double def);
    
    /**
     * 获取一个双精度浮点型
     * 
     * @param id int 注册Id
     * @param def double 默认值
     * @return double
     */
    abstract double getDouble(int id, Double def);
    
    /**
     * 设置一个单精度浮点型
     * 
     * @param key String 键
     * @param value float 值
     */
    abstract void setFloat(String key, float value);
    
    /**
     * 设置一个单精度浮点型
     * 
     * @param id int 注册ID
     * @param value float 值
     */
    abstract void setFloat(int id, float value);
    
    /**
     * 获取一个单精度浮点型
     * 
     * @param key String 键
     * @param def float 默认值
     * @return float
     */
    abstract float getFloat(String key, Float def);
    
    /**
     * 获取一个单精度浮点型
     * 
     * @param id int 注册ID
     * @param def float 默认值
     * @return float
     */
    abstract float getFloat(int id, Float def);
    
    /**
     * 设置一个长整型
     * 
     * @param key String 键
     * @param value long 值
     */
    abstract void setLong(String key, long value);
    
    /**
     * 设置一个长整型
     * 
     * @param id int 注册ID
     * @param value long 值
     */
    abstract void setLong(int id, long value);
    
    /**
     * 获取一个长整型
     * 
     * @param key String 键
     * @param def long 默认值
     * @return long
     */
    abstract long getLong(String key, Long def);
    
    /**
     * 获取一个长整型
     * 
     * @param id int 注册Id
     * @param def long 默认值
     * @return long
     */
    abstract long getLong(int id, Long def);
    
    /**
     * 设置一个整型
     * 
     * @param key String 键
     * @param value int 值
     */
    abstract void setInt(String key, int value);
    
    /**
     * 设置一个整型
     * 
     * @param id int 注册ID
     * @param value int 值
     */
    abstract void setInt(int id, int value);
    
    /**
     * 获取一个整型
     * 
     * @param key String 键
     * @param def int default value
     * @return int
     */
    abstract int getInt(String key, int def);
    
    /**
     * 获取一个整型
     * 
     * @param id int 注册ID
     * @param def int default value
     * @return int
     */
    abstract int getInt(int id, int def);
    
    /**
     * 设置一个短整型
     * 
     * @param key String 键
     * @param value short 值
     */
    abstract void setShort(String key, short value);
    
    /**
     * 设置一个短整型
     * 
     * @param id int 注册ID
     * @param value short 值
     */
    abstract void setShort(int id, short value);
    
    /**
     * 获取一个短整型
     * 
     * @param key String 键
     * @param def short 默认值
     * @return short
     */
    abstract short getShort(String key, Short def);
    
    /**
     * 获取一个短整型
     * 
     * @param id int 注册ID
     * @param def short 默认值
     * @return short
     */
    abstract short getShort(int id, Short def);
    
    /**
     * 设置一个布尔型
     * 
     * @param key String 键
     * @param value boolean 值
     */
    abstract void setBoolean(String key, Boolean value);
    
    /**
     * 设置一个布尔型
     * 
     * @param id int 注册ID
     * @param value boolean 值
     */
    abstract void setBoolean(int id, Boolean value);
    
    /**
     * 获取一个布尔型
     * 
     * @param key String 键
     * @param def boolean 默认值
     * @return boolean
     */
    abstract boolean getBoolean(String key, Boolean def);
    
    /**
     * 获取一个布尔型
     * 
     * @param id int 注册ID
     * @param def boolean 默认值
     * @return boolean
     */
    abstract boolean getBoolean(int id, Boolean def);
    
    /**
     * 设置二进制数据
     * 
     * @param id int 注册ID
     * @param value byte 二进制数据
     */
    abstract void setByte(int id, byte[] value);
    
    /**
     * 设置二进制数据
     * 
     * @param key String 键
     * @param value byte 二进制数据
     */
    abstract void setByte(String key, byte[] value);
    
    /**
     * 获取二进制数据
     * 
     * @param key String 键
     * @param def byte 二进制数据
     * @return byte
     */
    abstract byte[] getByte(String key, byte[] def);
    
    /**
     * 获取二进制数据
     * 
     * @param id int 注册ID
     * @param def byte 二进制数据
     * @return byte
     */
    abstract byte[] getByte(int id, byte[] def);
    
    /**
     * 设置配置
     * 
     * @param value Object 配置对象
     */
    abstract void setConfig(Object value);
    
    /**
     * 获取配置
     * 
     * @param cls
     * @return
     */
    abstract <T> T getConfig(Class<T> cls);
    
    /**
     * 删除一个对象
     * 
     * @param key
     */
    abstract void remove(String key);
    
    /**
     * 删除多个对象
     * 
     * @param keys
     */
    abstract void remove(String... keys);
    
    /**
     * 是否加载配置文件
     * 
     * @return
     */
    abstract Boolean isLoadConfig();
    
    /**
     * 加载配置
     */
    abstract void loadConfig();
    
    /**
     * 打开配置文件
     */
    abstract void open();
    
    /**
     * 是否关闭
     * 
     * @return boolean
     */
    abstract boolean isClosed();
    
    /**
     * 关闭配置文件
     */
    abstract void close();
    
    /**
     * 清理缓存记录
     */
    abstract void clear();
}
