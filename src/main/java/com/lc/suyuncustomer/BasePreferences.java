/*
 * Stores the user's session and profile values as typed key-value pairs through the helper base
 * class AppPreferences. Each value has a save or set method that writes under a fixed key and a
 * read or get method that reads it back. Reads return an empty string for missing text and false
 * for missing flags. Different method pairs that look alike write to different keys, so they do
 * not share a value.
 */
package com.lc.suyuncustomer;

import com.zcx.helper.app.AppApplication;
import com.zcx.helper.app.AppPreferences;

public class BasePreferences extends AppPreferences {
    /**
     * Only name reaches the base class; the app argument is accepted but never passed on or
     * stored.
     */
    public BasePreferences(AppApplication app, String name) {
        super(name);
    }

    /**
     * Guide flag under "isGuide"; it reads false until first saved.
     */
    public void saveIsGuide(boolean is_guide) {
        putBoolean("isGuide", is_guide);
    }

    public boolean readIsGuide() {
        return getBoolean("isGuide", false);
    }

    /**
     * Agreement flag under the key "xieyi".
     */
    public void saveAgreeXieYi(boolean is_agree) {
        putBoolean("xieyi", is_agree);
    }

    public boolean readAgreeXieYi() {
        return getBoolean("xieyi", false);
    }

    /**
     * The user id read here is sent as member_id in requests, and an empty string means none has
     * been saved.
     */
    public void saveUID(String uid) {
        putString("UID", uid);
    }

    public String readUID() {
        return getString("UID", "");
    }




    /**
     * Kept as a plain string under "pwd", separate from the payment password stored under
     * "payPwd".
     */
    public void savePwd(String pwd) {
        putString("pwd", pwd);
    }

    public String readPwd() {
        return getString("pwd", "");
    }


    public void saveHead(String HeadIcon) {
        putString("head", HeadIcon);
    }

    public String readHead() {
        return getString("head", "");
    }

    public void saveCityName(String cityName) {
        putString("cityName", cityName);
    }

    public String readCityName() {
        return getString("cityName", "");
    }

    public void saveLocationName(String locationName) {
        putString("locationName", locationName);
    }

    public String readLocationName() {
        return getString("locationName", "");
    }


    public void savePayPwd(String pay_pwd) {
        putString("payPwd", pay_pwd);
    }

    public String readPayPwd() {
        return getString("payPwd", "");
    }

    public void saveUserName(String userName) {
        putString("username", userName);
    }

    public String readUserName() {
        return getString("username", "");
    }

    public void saveSex(String sex) {
        putString("sex", sex);
    }

    public String readSex() {
        return getString("sex", "");
    }

    public void saveRemark(String remark) {
        putString("remark", remark);
    }

    public String readRemark() {
        return getString("remark", "");
    }

    /**
     * Stored under the short key "account", so any other caller that writes "account" overwrites
     * the bank account.
     */
    public void saveBankAccount(String account) {
        putString("account", account);
    }

    public String readBankAccount() {
        return getString("account", "");
    }

    public void saveRealName(String realName) {
        putString("realName", realName);
    }

    public String readRealName() {
        return getString("realName", "");
    }

    public void saveCert(String cert) {
        putString("cert", cert);
    }

    public String readCert() {
        return getString("cert", "");
    }


    /**
     * Login state lives under "islogin" and reads false after a fresh install.
     */
    public boolean getIsLogin() {
        return getBoolean("islogin", false);
    }
    public void setIsLogin(boolean isLogin){
        putBoolean("islogin",isLogin);
    }


    /**
     * Uses the key "isReal", which is a separate value from "is_real" used by saveIsReal and
     * readIsReal, so writing one pair does not change what the other returns.
     */
    public boolean getIsReal() {
        return getBoolean("isReal", false);
    }
    public void setIsReal(boolean isReal){
        putBoolean("isReal",isReal);
    }





    /**
     * "HavePayPwd" and "payPass" are separate keys; setting one does not change the other.
     */
    public boolean getHavePayPwd() {
        return getBoolean("HavePayPwd", false);
    }
    public void setHavePayPwd(boolean havePayPwd){
        putBoolean("HavePayPwd",havePayPwd);
    }



    /**
     * Balance is kept as text exactly as saved, with an empty string when nothing has been stored.
     */
    public String readBalance() {
        return getString("balance", "");
    }

    public void saveBalance(String balance) {
        putString("balance", balance);
    }

    public void saveIsPayPass(boolean isPayPass) {
        putBoolean("payPass", isPayPass);
    }

    public boolean readIsPayPass() {
        return getBoolean("payPass", false);
    }

    /**
     * Bank flag under "is_bank"; it reads false until saved.
     */
    public void saveIsBank(boolean is_bank) {
        putBoolean("is_bank", is_bank);
    }

    public boolean readIsBank() {
        return getBoolean("is_bank", false);
    }

    /**
     * Writes "is_real", not the "isReal" key read by getIsReal.
     */
    public void saveIsReal(boolean is_real) {
        putBoolean("is_real", is_real);
    }

    public boolean readIsReal() {
        return getBoolean("is_real", false);
    }



    /**
     * Flag under the key "read"; it reads false until saved.
     */
    public void saveIsRead(boolean isRead) {
        putBoolean("read",isRead);
    }
    public boolean readIsRead(){
        return getBoolean("read",false);
    }

    /**
     * Phone number under "phone"; it reads an empty string until saved.
     */
    public void savePhone(String phone) {
        putString("phone", phone);
    }

    public String readPhone() {
        return getString("phone", "");
    }

}
