package com.dorvorix.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberUtilsTest {

    @Test
    public void numbersAndAmountsInWords() {
        assertEquals("сыфыр", NumberUtils.longToString(0));
        // 101002163 splits into the groups 101, 002 and 163; the zeros inside a group bring no
        // zero word.
        assertEquals("йцз бир милйон ики мин йцз алтмыш цч", NumberUtils.longToString(101002163));
        assertEquals("беш манат сяксян гяпиг", NumberUtils.currencyToString(5.8f));
        // one digit after the point is tens of gyapik
        assertEquals("бир мин ики йцз отуз беш манат дохсан гяпиг", NumberUtils.currencyToString(1235.895f));
        // A whole amount still names zero gyapik.
        assertEquals("беш манат сыфыр гяпиг", NumberUtils.currencyToString(5f));
        // ten million and more: Float.toString writes an exponent
        assertEquals("он ики милйон цч йцз гырх беш мин алты йцз йетмиш сяккиз манат сыфыр гяпиг",
                NumberUtils.currencyToString(12345678f));
    }
}
