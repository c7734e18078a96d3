/*
 * Stand-in for Google Analytics' hit builders: each gives the hit's parameters, named as in the
 * Measurement Protocol.
 */
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {
	protected static class HitBuilder<T extends HitBuilder<T>> {
		private final Map<String, String> mParams = new LinkedHashMap<>();

		HitBuilder(String hitType) {
			mParams.put("&t", hitType);
		}

		@SuppressWarnings("unchecked")
		T put(String key, Object value) {
			mParams.put(key, String.valueOf(value));
			return (T) this;
		}

		public Map<String, String> build() {
			return new LinkedHashMap<>(mParams);
		}
	}

	public static class AppViewBuilder extends HitBuilder<AppViewBuilder> {
		public AppViewBuilder() {
			super("screenview");
		}

		public AppViewBuilder setNewSession() {
			return put("&sc", "start");
		}
	}

	public static class EventBuilder extends HitBuilder<EventBuilder> {
		public EventBuilder() {
			super("event");
		}

		public EventBuilder setCategory(String category) {
			return put("&ec", category);
		}

		public EventBuilder setAction(String action) {
			return put("&ea", action);
		}

		public EventBuilder setLabel(String label) {
			return put("&el", label);
		}

		public EventBuilder setValue(long value) {
			return put("&ev", value);
		}
	}

	public static class TimingBuilder extends HitBuilder<TimingBuilder> {
		public TimingBuilder() {
			super("timing");
		}

		public TimingBuilder setCategory(String category) {
			return put("&utc", category);
		}

		public TimingBuilder setValue(long value) {
			return put("&utt", value);
		}

		public TimingBuilder setVariable(String variable) {
			return put("&utv", variable);
		}

		public TimingBuilder setLabel(String label) {
			return put("&utl", label);
		}
	}
}
