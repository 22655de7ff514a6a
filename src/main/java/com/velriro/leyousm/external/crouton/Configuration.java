/*
 * Holds how long a Crouton stays visible. Builder starts at DURATION_SHORT milliseconds until
 * setDuration changes it.
 */
package com.velriro.leyousm.external.crouton;

/**
 * 提示条的显示配置
 */
public class Configuration {

	public static final int DURATION_SHORT = 3000;

	/**
	 * The field is package-private so that Crouton.show can read it directly.
	 */
	final int durationInMilliseconds;

	private Configuration(Builder builder) {
		this.durationInMilliseconds = builder.durationInMilliseconds;
	}

	public static class Builder {
		private int durationInMilliseconds = DURATION_SHORT;

		public Builder setDuration(int duration) {
			this.durationInMilliseconds = duration;
			return this;
		}

		public Configuration build() {
			return new Configuration(this);
		}
	}
}
