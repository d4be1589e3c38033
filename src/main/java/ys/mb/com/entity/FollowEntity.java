package ys.mb.com.entity;

import java.io.Serializable;

/**
 * Follow state of one item for the session: 1 when followed.
 */
public class FollowEntity implements Serializable, Cloneable
{
    private static final long serialVersionUID = 1L;
    public int count;

    public int getCount()
    {
        return count;
    }
}
