/* Stand-in for SMSSDK's EventHandler: told, on a background thread, how a code request or check ended. */
package cn.smssdk;

public class EventHandler {

	public void afterEvent(int event, int result, Object data) {
	}
}
