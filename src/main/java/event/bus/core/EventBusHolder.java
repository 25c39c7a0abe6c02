package event.bus.core;

import de.greenrobot.event.EventBus;

/**
 * Hands out the bus the printer events travel on. It is the default greenrobot bus, the same one the
 * detail screens register with through EventBus.getDefault(), so one post reaches every screen.
 */
public class EventBusHolder {

	/**
	 * This always returns the same default instance, so there is never a second bus to keep in
	 * step.
	 */
	public static EventBus getInstance() {
		return EventBus.getDefault();
	}

}
