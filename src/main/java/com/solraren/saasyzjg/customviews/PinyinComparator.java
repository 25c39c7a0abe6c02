package com.solraren.saasyzjg.customviews;

import com.solraren.saasyzjg.model.Death;

import java.util.Comparator;

/**
 * 按首字母排序死亡原因: A to Z by sort letter, with "#" after every letter. Items with the same sort
 * letter compare equal, so a stable sort keeps their order.
 */
public class PinyinComparator implements Comparator<Death> {

    @Override
    public int compare(Death o1, Death o2) {
        // Both sort letters must be non-null. A null in o1 throws NullPointerException in equals.
        return compareLetters(o1.getSortLetters(), o2.getSortLetters());
    }

    static int compareLetters(String l1, String l2) {
        if (l1.equals(l2)) {
            return 0;
        }
        if (l1.equals("#")) {
            return 1;
        }
        if (l2.equals("#")) {
            return -1;
        }
        // Plain String order, which for single capital letters is A to Z.
        return l1.compareTo(l2);
    }
}
