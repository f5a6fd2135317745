package com.quadafen.Android.DrCOMWS.Tool;

/**
 * 拨号模块校验用的摘要工具，与 Encryption 同一实现（DrAES128.toMd5）
 */
public class DrAES128 extends Encryption {
}
