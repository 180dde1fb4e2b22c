/*
 * Empty base class with no fields or methods.
 */
package com.telvolix.base;

public class BaseModel {
}
