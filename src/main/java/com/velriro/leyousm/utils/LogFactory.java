package com.velriro.leyousm.utils;

/**
 * 日志工厂: 每次返回一个以调用类的简名为标签的 CommonLog.
 */
public class LogFactory {

	public static CommonLog createLog() {
		return new CommonLog(callerTag());
	}

	/**
	 * Frame 0 is getStackTrace, 1 is this method, 2 is createLog and 3 its caller.
	 */
	private static String callerTag() {
		StackTraceElement[] trace = Thread.currentThread().getStackTrace();
		if (trace.length > 3) {
			String name = trace[3].getClassName();
			// With no package, lastIndexOf is -1 and the whole name is kept.
			name = name.substring(name.lastIndexOf('.') + 1);
			int inner = name.indexOf('$');
			// Inner and anonymous classes log under the outer class: Foo$1 gives Foo.
			return inner > 0 ? name.substring(0, inner) : name;
		}
		return "leyousm";
	}
}
