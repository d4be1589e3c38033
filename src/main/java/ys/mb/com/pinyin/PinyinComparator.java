package ys.mb.com.pinyin;

import java.util.Comparator;

import ys.mb.com.entity.SortModel;

/**
 * Orders by sort letter, A to Z, with "#" after every letter.
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        boolean hash1 = "#".equals(o1.getSortLetters());
        boolean hash2 = "#".equals(o2.getSortLetters());
        if (hash1 || hash2) {
            return hash1 == hash2 ? 0 : (hash1 ? 1 : -1);
        }
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
