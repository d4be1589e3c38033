package ys.mb.com.entity;

import java.io.Serializable;

/**
 * A city of the hotcity table, as the server lists it. -1 marks an id or state that is not set.
 */
public class CityEntity implements Serializable, Cloneable
{
    private static final long serialVersionUID = 1L;
    public static final String TABLE_NAME = "hotcity";
    public static final String ID = "_id";
    public static final String NAME = "name";
    public static final String CODE = "code";
    public static final String STATE = "state";
    public int id = -1;
    public String name;
    public String code;
    public int state = -1;

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getCode()
    {
        return code;
    }

    public int getState()
    {
        return state;
    }
}
