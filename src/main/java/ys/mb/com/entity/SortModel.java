package ys.mb.com.entity;

/**
 * A city name in the picker with its group letter: "A" to "Z", or "#".
 */
public class SortModel
{
    private String name;
    private String sortLetters;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getSortLetters()
    {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters)
    {
        this.sortLetters = sortLetters;
    }
}
