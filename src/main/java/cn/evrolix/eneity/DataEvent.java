/*
 * Event that carries a single string fixed at construction; MainAct reacts to "shoukuan".
 */
package cn.evrolix.eneity;

public class DataEvent {

	private String msg;

	public DataEvent(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}
}
