/*
 * Serializable base type whose only member is its fixed serialization version identifier.
 */
package com.telvolix.common;

import java.io.Serializable;

/**
 * 实体类基类
 * @ClassName: BaseEntity
 */
public class BaseEntity implements Serializable
{
    private static final long serialVersionUID = -7995717179024306707L;
    
    
}
