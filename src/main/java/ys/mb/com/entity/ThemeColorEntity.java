package ys.mb.com.entity;

import java.io.Serializable;

/**
 * A theme colour as hex digits, with or without a leading "#".
 */
public class ThemeColorEntity implements Serializable, Cloneable
{
    private static final long serialVersionUID = 1L;
    public String color;

    public String getColor()
    {
        return color;
    }
}
