package cn.evrolix.util;

/**
 * The server the app talks to and the paths of its services. server_host is a setting: the system
 * property "server_host" points it at another server (tests and runs use the stand-in on this
 * machine).
 */
public class Constants {

	public static String server_host = System.getProperty("server_host",
			"http://203.0.113.10:9999");

	public static final String server_agent_id = "0001";
	public static final String APPID = "0001";
	public static final String APPTYPE = "android";

	public static final String server_extSysLogin_url = "/extSysLogin";
	public static final String server_createtgqrcode_url = "/createTgQrCode";
	public static final String server_doReg_url = "/doReg";
	public static final String server_doMerUpgrade_url = "/doMerUpgrade";
	public static final String server_dopay_url = "/doPay";
	public static final String server_createpay_url = "/createPay";
	public static final String server_shortUrl_url = "/shortUrl";
	public static final String server_queryTgCode_url = "/queryTgCode";
	public static final String server_queryRebateInList_url = "/queryRebateInList";
	public static final String server_queryClientImg_url = "/queryClientImg";
	public static final String server_queryMerLiqCard_url = "/queryMerLiqCard";
	public static final String server_queryMerInfo_url = "/queryMerInfo";
	public static final String server_queryMerBal_url = "/queryMerBal";
	public static final String server_queryMerTotRebate_url = "/queryMerTotRebate";
	public static final String server_queryMertoRebate = "/queryMertoRebate";
	public static final String server_queryMsgList_url = "/queryMsgList";
}
