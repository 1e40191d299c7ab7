package com.melrelix.livesdk.commons.eventbus;

import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's event bus: a posted event goes, on the posting thread, to each public onEvent(T)
 * method of the registered subscribers whose parameter type accepts it.
 */
public class EventCenter {

    private static final Logger LOG = LoggerFactory.getLogger("EventCenter");
    private static final EventCenter INSTANCE = new EventCenter();

    private final List<Object> subscribers = new CopyOnWriteArrayList<Object>();

    public static EventCenter getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        for (Object subscriber : subscribers) {
            for (Method method : subscriber.getClass().getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                if (method.getName().equals("onEvent") && types.length == 1 && types[0].isInstance(event)) {
                    try {
                        method.invoke(subscriber, event);
                    } catch (Exception e) {
                        LOG.error(e);
                    }
                }
            }
        }
    }
}
