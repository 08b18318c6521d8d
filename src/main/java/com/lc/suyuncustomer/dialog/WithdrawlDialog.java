/*
 * A plain BaseDialog subclass with no layout, views or actions.
 */
package com.lc.suyuncustomer.dialog;

import android.content.Context;

//提现

public class WithdrawlDialog extends BaseDialog {

    public WithdrawlDialog(Context context) {
        super(context);
    }
}
