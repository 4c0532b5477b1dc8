/*
 * A table of one-argument functions that the expression parser applies by name; sin, cos and tan
 * take degrees, e.g. sin 90 gives 1.0.
 */
package me.selsarel.landsdiscordbot.fqyah.util.expression;

import java.util.HashMap;
import java.util.Map;
import java.util.function.DoubleUnaryOperator;

public class MathFunctions {

    final static Map<String, DoubleUnaryOperator> FUNCTIONS = new HashMap<>();
    static {
        FUNCTIONS.put("sqrt", Math::sqrt);
        FUNCTIONS.put("sin", x -> Math.sin(Math.toRadians(x)));
        FUNCTIONS.put("cos", x -> Math.cos(Math.toRadians(x)));
        FUNCTIONS.put("tan", x -> Math.tan(Math.toRadians(x)));
    }
}
