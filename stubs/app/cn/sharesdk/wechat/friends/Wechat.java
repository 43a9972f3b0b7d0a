// Stand-in for ShareSDK: the WeChat friends platform name.
package cn.sharesdk.wechat.friends;

public class Wechat {
	public static final String NAME = "Wechat";
}
