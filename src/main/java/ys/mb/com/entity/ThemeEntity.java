/*
 * Holds one theme item, with its id, title, content, image, link and time added, as public fields
 * with getters only. It is Serializable, so it can travel whole.
 */
package ys.mb.com.entity;

import java.io.Serializable;

public class ThemeEntity implements Serializable, Cloneable
{
    private static final long serialVersionUID = 1L;
    public int id;
    public String title;
    public String content;
    public String img;
    public String link;
    /**
     * add_time is kept as the string it arrives as, and nothing here parses it.
     */
    public String add_time;

    public int getId()
    {
        return id;
    }

    public String getTitle()
    {
        return title;
    }

    public String getContent()
    {
        return content;
    }

    public String getImg()
    {
        return img;
    }

    public String getLink()
    {
        return link;
    }

    public String getAdd_time()
    {
        return add_time;
    }
}
