/*
 * Plain data holder for one theme item: id, name, main image, price, description, collect count,
 * order count and link, each readable both as a public field and through a getter and setter. It
 * is Serializable, and Cloneable lets Object.clone copy it field by field, with the strings
 * shared.
 */
package ys.mb.com.entity;

import java.io.Serializable;

public class ThemeItemEntity implements Serializable, Cloneable
{
    /**
     * Kept fixed so serialized copies stay readable while the fields do not change.
     */
    private static final long serialVersionUID = 1L;
    public int id;
    public String service_item_name;
    public String main_img;
    public double price;
    public String description;
    public int collects;
    /**
     * Held as a String while collects is an int, so it is not parsed here.
     */
    public String ordercnt;
    public String link;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getService_item_name()
    {
        return service_item_name;
    }

    public void setService_item_name(String service_item_name)
    {
        this.service_item_name = service_item_name;
    }

    public String getMain_img()
    {
        return main_img;
    }

    public void setMain_img(String main_img)
    {
        this.main_img = main_img;
    }

    public double getPrice()
    {
        return price;
    }

    public void setPrice(double price)
    {
        this.price = price;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public int getCollects()
    {
        return collects;
    }

    public void setCollects(int collects)
    {
        this.collects = collects;
    }

    public String getOrdercnt()
    {
        return ordercnt;
    }

    public void setOrdercnt(String ordercnt)
    {
        this.ordercnt = ordercnt;
    }

    public String getLink()
    {
        return link;
    }

    public void setLink(String link)
    {
        this.link = link;
    }
}
