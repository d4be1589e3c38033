package ys.mb.com.entity;

import java.io.Serializable;

/**
 * A customer service entry; link is a path on URLS.Base_URL.
 */
public class ServiceEntity implements Serializable, Cloneable
{
    private static final long serialVersionUID = 1L;
    public String name;
    public String head_img;
    public String link;

    public String getName()
    {
        return name;
    }

    public String getHead_img()
    {
        return head_img;
    }

    public String getLink()
    {
        return link;
    }
}
