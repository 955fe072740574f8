/*
 * Small helpers that turn strings and booleans into ints, with -2 marking empty or unparsable
 * numbers.
 */
package com.ss.android.pull.log;

import android.text.TextUtils;

public class ParseUtils{

    /**
     * 为空或解析失败时返回-2
     *
     * @param content 待解析整数
     * @return 整数
     */
    public static int parseIntOrDefault(String content){
        if(TextUtils.isEmpty(content)){
            return -2;
        }
        try{
            // For example, "12" gives 12, while "1.5" or "abc" gives -2.
            return Integer.parseInt(content);
        }catch(Throwable ignored){

        }
        return -2;
    }

    public static int booleanToInt(boolean value){
        return value ? 1 : 0;
    }
}
