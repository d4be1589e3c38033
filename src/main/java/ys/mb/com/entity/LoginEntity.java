package ys.mb.com.entity;

import java.io.Serializable;

/**
 * What a page hands to the app's doLogin bridge as JSON: the member's id.
 */
public class LoginEntity implements Serializable, Cloneable
{
    private static final long serialVersionUID = 1L;
    public int id;

    public int getId()
    {
        return id;
    }
}
