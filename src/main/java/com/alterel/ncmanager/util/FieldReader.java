/*
 * Reads a named field by reflection, trying the object's own class first and then each superclass,
 * stopping before Object.
 */
package com.alterel.ncmanager.util;

import java.lang.reflect.Field;

public class FieldReader {

    public static Object getFieldValue(Object object, String fieldName) {
        Class clazz = object.getClass();
        while (clazz != Object.class) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (Exception e) {
                clazz = clazz.getSuperclass();
            }
        }
        return null;
    }
}
