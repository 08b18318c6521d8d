package com.lc.suyuncustomer;

import com.lc.suyuncustomer.util.TimeUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Time text rules. */
public class TimeRulesTest extends AppTest {

    /** A time shown as today/tomorrow/yesterday: text that is not "yyyy-MM-dd HH:mm", such as a date alone, is shown as it came. */
    @Test
    public void dateAloneIsShownAsItCame() {
        assertEquals("2026-03-10", TimeUtils.formatDateTime("2026-03-10"));
    }
}
