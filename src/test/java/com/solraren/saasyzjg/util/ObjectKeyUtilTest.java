package com.solraren.saasyzjg.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The date, ear-tag/number and object-key rules the forms and detail screens rest on. */
public class ObjectKeyUtilTest {

    /**
     * Dates come with and without leading zeros, so they are compared as dates and not as strings.
     */
    @Test
    public void dateChecksOfTheForms() {
        // 投保起止: the end must lie strictly after the start; the search range may be one day.
        assertTrue(ObjectKeyUtil.isBefore("2020-1-5", "2020-01-06"));
        // isBefore is strict, but a range whose start equals its end is valid.
        assertFalse(ObjectKeyUtil.isBefore("2020-1-5", "2020-1-5"));
        assertTrue(ObjectKeyUtil.isDateRangeValid("2020-1-5", "2020-1-5"));
        assertFalse(ObjectKeyUtil.isDateRangeValid("2020-1-6", "2020-1-5"));
        // An empty start date makes the range invalid.
        assertFalse(ObjectKeyUtil.isDateRangeValid("", "2020-1-5"));

        // 收集日期 against the insurance period: inclusive at both ends, before it, after it.
        assertTrue(ObjectKeyUtil.isDateInRange("2020-1-1", "2020-12-31", "2020-1-1"));
        assertTrue(ObjectKeyUtil.isDateInRange("2020-1-1", "2020-12-31", "2020-12-31"));
        assertFalse(ObjectKeyUtil.isDateInRange("2020-1-1", "2020-12-31", "2021-1-1"));
        assertTrue(ObjectKeyUtil.isBeforeInsuranceStart("2020-1-1", "2020-12-31", "2019-12-31"));
        assertFalse(ObjectKeyUtil.isBeforeInsuranceStart("2020-1-1", "2020-12-31", "2020-1-1"));
        assertFalse(ObjectKeyUtil.isBeforeInsuranceStart("2020-1-1", "2020-12-31", "2021-1-1"));

        // Zero head count is allowed only for records dated before 2020-12-01.
        assertTrue(ObjectKeyUtil.isZeroLengthAllowed("2020-11-30"));
        // The cutoff day itself is refused, and text that is not a date is refused too.
        assertFalse(ObjectKeyUtil.isZeroLengthAllowed("2020-12-1"));
        assertFalse(ObjectKeyUtil.isZeroLengthAllowed("收集日期"));
    }

    @Test
    public void earTagAndPhoneChecks() {
        assertTrue(ObjectKeyUtil.isNumeric("130224000000001"));
        assertFalse(ObjectKeyUtil.isNumeric("13022400000000A"));
        // An empty string counts as numeric, so emptiness has to be checked separately.
        assertTrue(ObjectKeyUtil.isNumeric(""));

        assertTrue(ObjectKeyUtil.isValidPhone("13800000001"));
        assertTrue(ObjectKeyUtil.isValidPhone("19900000001"));
        // An 11-digit number starting with 0 is accepted.
        assertTrue(ObjectKeyUtil.isValidPhone("01012345678"));
        assertFalse(ObjectKeyUtil.isValidPhone("1380000000"));
        // An 11-digit number starting with 12 is refused.
        assertFalse(ObjectKeyUtil.isValidPhone("12000000000"));
        assertFalse(ObjectKeyUtil.isValidPhone("138000000012"));
    }

    @Test
    public void objectKeyFromStoredPath() {
        // The leading slash is dropped, and null or empty input both give "".
        assertEquals("luannan/@upload/collsign/cr01coll.png", ObjectKeyUtil.toObjectKey("/luannan/@upload/collsign/cr01coll.png"));
        assertEquals("", ObjectKeyUtil.toObjectKey(null));
        assertEquals("", ObjectKeyUtil.toObjectKey(""));
    }
}
