package com.solraren.saasyzjg.customviews;

import com.solraren.saasyzjg.model.EasyFarms;

import java.util.Comparator;

/**
 * 按首字母排序养殖场, with the same rule as PinyinComparator: A to Z, "#" last, equal letters equal.
 */
public class EasyFarmsPinyinComparator implements Comparator<EasyFarms> {

    /**
     * The order rests on the sort letters alone; names are not compared.
     */
    @Override
    public int compare(EasyFarms o1, EasyFarms o2) {
        return PinyinComparator.compareLetters(o1.getSortLetters(), o2.getSortLetters());
    }
}
