/*
 * Plain data holder for the logged-in member, with public fields read through getters only. It is
 * Serializable, so it can be passed whole between components.
 */
package ys.mb.com.entity;

import java.io.Serializable;

/**
 * The logged-in member. tags is a semicolon-separated list.
 */
public class MemberInfoEntity implements Serializable, Cloneable
{
    private static final long serialVersionUID = 1L;
    public String rongcloud_token;
    public String head_img;
    public String real_name;
    public String tags;
    /**
     * The two counts stay 0 when a source leaves them out, since int fields default to 0.
     */
    public int active_cnt;
    public int msg_cnt;

    public String getRongcloud_token()
    {
        return rongcloud_token;
    }

    public String getHead_img()
    {
        return head_img;
    }

    public String getReal_name()
    {
        return real_name;
    }

    public String getTags()
    {
        return tags;
    }

    public int getActive_cnt()
    {
        return active_cnt;
    }

    public int getMsg_cnt()
    {
        return msg_cnt;
    }
}
