// Plain stand-in for the Chinaums UnifyPay SDK (com.chinaums.pppay.unify), a payment service that
// cannot run here, written from the app's calls: the
// payment result; "0000" means paid.
package com.chinaums.pppay.unify;

public interface UnifyPayListener {

    String ERR_OK = "0000";
    String ERR_USER_CANCEL = "1000";

    void onResult(String resultCode, String resultInfo);
}
