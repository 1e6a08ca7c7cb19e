// Stand-in for Fabric.
package net.fabricmc.fabric.api.event;

import java.util.*;
import java.util.function.Function;

public abstract class Event<T> {
	protected final List<T> handlers = new ArrayList<>();

	public static <T> Event<T> of(Function<List<T>, T> invoker) {
		return new Event<>() {
			@Override
			public T invoker() { return invoker.apply(handlers); }
		};
	}

	/**
	 * Accepts null handlers, which Fabric rejects.
	 */
	public void register(T handler) { handlers.add(handler); }

	public abstract T invoker();
}
