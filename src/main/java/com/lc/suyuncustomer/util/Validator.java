package com.lc.suyuncustomer.util;

import java.util.regex.Pattern;

/**
 * Input rules shared by the login and password screens.
 */
public class Validator {

    /**
     * 6-16 characters, each a letter, a digit or an ASCII symbol (no spaces, no other characters),
     * as the screens' message "请输入6-16位字母、数字和符号" states.
     */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9\\p{Punct}]{6,16}$");

    public static boolean isPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
