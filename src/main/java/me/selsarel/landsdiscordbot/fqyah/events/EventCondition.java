package me.selsarel.landsdiscordbot.fqyah.events;

import java.util.Map;

import me.selsarel.landsdiscordbot.fqyah.pxCl_2;
import me.selsarel.landsdiscordbot.fqyah.util.expression.Expression;

/**
 * Holds a parsed expression that is evaluated against an event's variables.
 */
public class EventCondition {
    protected final Expression expression;

    public EventCondition(Expression expression) {
        this.expression = expression;
    }

    /**
     * Any result that is not a Boolean, including null, logs a warning with the event class name
     * and counts as false.
     */
    public final boolean test(Event event, Map<String, Object> vars) {
        Object result = this.expression.eval(vars);
        if (!(result instanceof Boolean)) {
            pxCl_2.getInstance().warn("[Events] Invalid condition for event. Must return a boolean (true or false). Please adjust your levels.yml. Event: " + event.getClass().getSimpleName());
            return false;
        } else {
            return (Boolean) result;
        }
    }
}
