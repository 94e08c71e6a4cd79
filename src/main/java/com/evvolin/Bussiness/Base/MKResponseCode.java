/*
 * Server result codes are held as strings and compared to a response's code field, as
 * UpdateService does with SUCCESS. The fields are not final, so an assignment anywhere changes
 * them for all users.
 */
package com.evvolin.Bussiness.Base;

public class MKResponseCode {

    public static String SESSION_TOKEN_MISS = "50001";//表示token缺失
    public static String SESSION_TOKEN_INVALID = "50002";//表示token过期
    public static String ACCESS_TOKEN_MISS = "50003";//表示accesstoken缺失
    public static String ACCESS_TOKEN_INVALID = "50004";//表示accesstoken过期
    public static String REFRESH_TOKEN_MISS = "50005";//表示refreshtoken缺失
    public static String REFRESH_TOKEN_INVALID = "50006";//表示refreshtoken过期
    public static String SUCCESS = "10000";//正常返回
}
