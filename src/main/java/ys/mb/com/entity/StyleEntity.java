package ys.mb.com.entity;

import java.io.Serializable;

/**
 * One option of a style test question: the image it shows. row, col and isChecked are set by the app.
 */
public class StyleEntity implements Serializable, Cloneable
{
    private static final long serialVersionUID = 1L;
    public String img;
    public int row;
    public int col;
    public boolean isChecked;

    public String getImg()
    {
        return img;
    }

    public int getRow()
    {
        return row;
    }

    public void setRow(int row)
    {
        this.row = row;
    }

    public int getCol()
    {
        return col;
    }

    public void setCol(int col)
    {
        this.col = col;
    }

    public void setIsChecked(boolean isChecked)
    {
        this.isChecked = isChecked;
    }
}
