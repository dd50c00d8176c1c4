package com.obrelin.autochess.impl;

/**
 * Integer ids shared with other code, for example the login-type string in AppUtil. Values are not
 * contiguous: 18, 29, 33–36 and others are unused. They are also not declared in value order, so
 * check the existing numbers before adding one. Each value must stay unique, and an existing
 * number must not be changed, because strings elsewhere refer to it.
 */
public class ChannelType {
    public static final int Guest = 0;

    public static final int Ly = 1;

    ///<summary>
    ///4399网页
    ///</summary>
    public static final int M4399 = 2;

    ///<summary>
    ///奇虎
    ///</summary>
    public static final int QiHo = 3;

    ///<summary>
    ///百度
    ///</summary>
    public static final int Baidu = 4;

    ///<summary>
    ///当乐
    ///</summary>
    public static final int Dangle = 5;

    ///<summary>
    ///酷派
    ///</summary>
    public static final int Kupai = 6;

    ///<summary>
    ///联想
    ///</summary>
    public static final int Lianxiang = 7;

    ///<summary>
    ///小米
    ///</summary>
    public static final int Xiaomi = 8;

    ///<summary>
    ///应用汇
    ///</summary>
    public static final int Yyh = 9;

    ///<summary>
    ///oppo
    ///</summary>
    public static final int Oppo = 10;

    ///<summary>
    ///vivo
    ///</summary>
    public static final int Vivo = 11;

    ///<summary>
    ///华为
    ///</summary>
    public static final int Huawei = 12;

    ///<summary>
    ///qq
    ///</summary>
    public static final int QQ = 13;

    ///<summary>
    ///微信
    ///</summary>
    public static final int Wx = 14;

    ///<summary>
    ///UC
    ///</summary>
    public static final int Uc = 15;

    ///<summary>
    ///金立
    ///</summary>
    public static final int Jinli = 16;

    ///<summary>
    ///魅族
    ///</summary>
    public static final int Meizu = 17;

    ///<summary>
    ///推特
    ///</summary>
    public static final int Twitter = 19;
    ///<summary>
    ///Line
    ///</summary>
    public static final int Line = 20;
    ///<summary>
    ///dmm
    ///</summary>
    public static final int Dmm = 21;

    ///<summary>
    ///日本版
    ///</summary>
    public static final int LyJp = 22;

    ///<summary>
    ///GooglePay
    ///</summary>
    public static final int GooglePay = 23;

    ///<summary>
    ///ApplePay
    ///</summary>
    public static final int ApplePay = 24;

    ///<summary>
    ///BiliGame
    ///</summary>
    public static final int BiliGame = 25;
    public static final int Google = 26;
    public static final int Facebook = 27;
    ///<summary>
    ///oppo海外版
    ///</summary>
    public static final int OppoOverseas = 28;
    /**
     * Two separate ids are kept for Xiaomi overseas. Callers must match on the exact number.
     */
    public static final int XiaoMiOverseas = 31;
    public static final int XiaoMiOverseas2 = 32;
    public static final int GooglePay_VNG = 30;
    public static final int QQPay = 37;
    public static final int WxPay = 38;
    public static final int VivoOverseas = 39;
    public static final int VNGFacebook = 41;
    public static final int SamsungPay = 45;
    public static final int HuaweiOverseas = 53;
    public static final int Feihuo = 63;
    /**
     * Declared after 63 although its value is lower. Declaration order has no meaning.
     */
    public static final int CafeBarzaar = 60;
}
