/*
 * Compiles a small expression language into a tree of lambdas by recursive descent: parse walks
 * the string once, and eval can then run the tree against variable maps any number of times. All
 * parser methods share one cursor (pos, current); each eat skips spaces and consumes a token only
 * on a match, so the order of the checks decides which token wins. parseComparison handles logic,
 * equality, ordering and contains, parseAdditive and parseMultiplicative handle arithmetic, and
 * parsePrimary handles literals, lists, strings, functions, variables and ^. Operators cast their
 * operands at eval time, so a value of the wrong type fails then with ClassCastException, not
 * while parsing.
 */
package me.selsarel.landsdiscordbot.fqyah.util.expression;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.DoubleUnaryOperator;

import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface Expression {

    /**
     * The result is whatever the tree produces: a Double, Boolean, String, Set, a variable's own
     * value, or null.
     */
    Object eval(Map<String, Object> variables);

    static Expression parse(String str) {
        // An anonymous class holds the parser state, and calling parse() on the new instance works
        // because the expression has the anonymous class as its type.
        return new Object() {
            // current is the character at pos, or -1 past the end; pos starts at -1 so the first
            // nextChar loads index 0.
            int pos = -1, current;
            // Lets a "," begin a list element only while inside [ ].
            boolean inList = false;

            @NotNull
            public Expression parse() {
                nextChar();
                Expression x = parseComparison();
                // Input left unparsed is an error, e.g. the ")" in "1)".
                if (pos < str.length()) {
                    throw new RuntimeException("Unexpected: " + (char) current);
                }

                return x;
            }

            // Skips spaces, then consumes the whole token only if it matches at pos; otherwise the
            // cursor stays on the first non-space character.
            boolean eat(String stringToEat) {
                while (current == ' ') {
                    nextChar();
                }

                int length = stringToEat.length();
                int end = pos + length;

                if (end > str.length()) {
                    return false;
                }

                if (str.subSequence(pos, pos + length).equals(stringToEat)) {
                    advance(length);
                    return true;
                }

                return false;
            }

            // A literal only where no name character follows, so "nullable" stays a variable.
            boolean eatWord(String word) {
                int end = pos + word.length(), next = end < str.length() ? str.charAt(end) : -1;
                return !((next >= 'a' && next <= 'z') || (next >= 'A' && next <= 'Z') || next == '_') && eat(word);
            }

            boolean eat(int charToEat) {
                while (current == ' ') {
                    nextChar();
                }

                if (current == charToEat) {
                    nextChar();
                    return true;
                }

                return false;
            }

            // Jumps mod characters ahead in one step for multi-character tokens and string
            // literals.
            void advance(int mod) {
                pos = pos + mod;
                current = pos < str.length() ? str.charAt(pos) : -1;
            }

            void nextChar() {
                current = (++pos < str.length()) ? str.charAt(pos) : -1;
            }

            // && and || parse their right side with parseComparison, so they group to the right:
            // "a == 1 && b" is (a == 1) && b, and "a && b || c" is a && (b || c). The other
            // operators take one additive operand and keep looping, so "1 < 2 == true" is (1 < 2)
            // == true.
            Expression parseComparison() {
                Expression x = parseAdditive();

                for (;;) {
                    if (eat("&&")) {
                        Expression a = x;
                        Expression b = parseComparison();

                        x = (v) -> {
                            return (boolean) a.eval(v) && (boolean) b.eval(v);
                        };
                    } else if (eat("||")) {
                        Expression a = x;
                        Expression b = parseComparison();

                        x = (v) -> {
                            return (boolean) a.eval(v) || (boolean) b.eval(v);
                        };
                    } else if (eat("==")) {
                        Expression a = x;
                        Expression b = parseAdditive();

                        x = (v) -> {
                            // Compares the boxed values; variable Integers were turned into Double
                            // by the lookup, so they can equal number literals.
                            return Objects.equals(a.eval(v), b.eval(v));
                        };
                    } else if (eat("!=")) {
                        Expression a = x;
                        Expression b = parseAdditive();

                        x = (v) -> {
                            return !Objects.equals(a.eval(v), b.eval(v));
                        };
                    } else if (eat(">=")) {
                        Expression a = x;
                        Expression b = parseAdditive();

                        x = (v) -> {
                            return ((double) a.eval(v)) >= ((double) b.eval(v));
                        };
                    } else if (eat('>')) {
                        Expression a = x;
                        Expression b = parseAdditive();

                        x = (v) -> {
                            return ((double) a.eval(v)) > ((double) b.eval(v));
                        };
                    } else if (eat("<=")) {
                        Expression a = x;
                        Expression b = parseAdditive();

                        x = (v) -> {
                            return ((double) a.eval(v)) <= ((double) b.eval(v));
                        };
                    } else if (eat('<')) {
                        Expression a = x;
                        Expression b = parseAdditive();

                        x = (v) -> {
                            return ((double) a.eval(v)) < ((double) b.eval(v));
                        };
                    } else if (eat("contains")) {
                        Expression a = x;
                        Expression b = parseAdditive();

                        // Decided at parse time: only a list literal, or tolowercase applied to
                        // one, is a ListExpression, and any other left side, variables included,
                        // is cast to String. A collection on the right side requires all of its
                        // elements to be present.
                        if (a instanceof ListExpression) {
                            x = (v) -> {
                                Object o_b = b.eval(v);

                                return (
                                    o_b instanceof Collection
                                    ? ((Collection) a.eval(v)).containsAll((Collection) o_b)
                                    : ((Collection) a.eval(v)).contains(o_b)
                                );
                            };
                        } else {
                            x = (v) -> {
                                return ((String) a.eval(v)).contains((String) b.eval(v));
                            };
                        }
                    } else {
                        return x;
                    }
                }
            }

            // Grammar:
            // expression = term | expression `+` term | expression `-` term
            // term = factor | term `*` factor | term `/` factor
            // factor = `+` factor | `-` factor | `(` expression `)`
            //        | number | functionName factor | factor `^` factor
            Expression parseAdditive() {
                Expression x = parseMultiplicative();
                for (;;) {
                    if (eat('+')) { // addition
                        Expression a = x;
                        Expression b = parseMultiplicative();
                        x = (v) -> {
                            return (double) a.eval(v) + (double) b.eval(v);
                        };
                    } else if (eat('-')) { // subtraction
                        Expression a = x;
                        Expression b = parseMultiplicative();
                        x = (v) -> {
                            return (double) a.eval(v) - (double) b.eval(v);
                        };
                    } else {
                        return x;
                    }
                }
            }

            Expression parsePrimary() {
                // Recursing here lets several signs stack, e.g. "+-3" evaluates to -3.0.
                if (eat('+')) {
                    return parsePrimary(); // unary plus
                } else if (eat('-')) { // unary minus
                    Expression b = parsePrimary();
                    return (v) -> {
                        // The minus applies to a whole primary including its ^, so "-2^2" is
                        // -(2^2), which gives -4.0.
                        return -1 * (double) b.eval(v);
                    };
                }

                // The unary checks already skipped spaces, so startPos is where the token begins;
                // number, name and string slicing rely on it.
                int startPos = this.pos;
                Expression x;
                if (eat('(')) { // parentheses
                    x = parseComparison();
                    eat(')');
                } else if (eat('[')) { // List
                    inList = true;
                    // The result is a ListExpression, which is what contains checks for.
                    x = parseList();
                    inList = false;

                    eat(']');
                } else if (eat(',')) {
                    if (!inList) {
                        throw new IllegalArgumentException("Got list separator. Expected list.");
                    }

                    // The element after a comma is parsed as a full comparison.
                    x = parseComparison();
                } else if (eat('\"')) { // String
                    x = parseString(startPos);
                } else if (eatWord("null")) { // null
                    x = (v) -> null;
                } else if (eatWord("true")) {
                    x = (v) -> true;
                } else if (eatWord("false")) {
                    x = (v) -> false;
                } else if (eat('!')) {
                    // Negates one operand, so "!a && b" is (!a) && b.
                    Expression a = parsePrimary();

                    x = (v) -> {
                        return !((boolean) a.eval(v));
                    };
                } else if ((current >= '0' && current <= '9') || current == '.') { // number
                    // Gathers digits and dots and parses the run as a double, so "3" and "3.5"
                    // both give a Double.
                    while ((current >= '0' && current <= '9') || current == '.') {
                        nextChar();
                    }

                    double number = Double.parseDouble(str.substring(startPos, this.pos));
                    x = (v) -> {
                        return number;
                    };
                } else if ((current >= 'a' && current <= 'z') || (current >= 'A' && current <= 'Z') || current == '_') { // functions
                    while ((current >= 'a' && current <= 'z') || (current >= 'A' && current <= 'Z') || current == '_') {
                        nextChar();
                    }

                    String func = str.substring(startPos, this.pos);

                    if (MathFunctions.FUNCTIONS.containsKey(func)) {
                        DoubleUnaryOperator f = MathFunctions.FUNCTIONS.get(func);
                        // A known math name applies to the next primary without needing
                        // parentheses, e.g. "sqrt 16" gives 4.0.
                        Expression arg = parsePrimary();
                        x = (v) -> {
                            return f.applyAsDouble((double) arg.eval(v));
                        };
                    } else if (func.equalsIgnoreCase("tolowercase")) {
                        Expression expression = parsePrimary();

                        if (expression instanceof ListExpression) {
                            // Cast to ListExpression so that a following contains still treats the
                            // result as a collection.
                            x = (ListExpression) (v) -> {
                                Collection<String> collection = new ArrayList<>();
                                Collection<String> res = (Collection<String>) expression.eval(v);

                                res.forEach(s -> {
                                    collection.add(s.toLowerCase(Locale.ENGLISH));
                                });

                                return collection;
                            };
                        } else {
                            x = (v) -> {
                                return expression.eval(v).toString().toLowerCase(Locale.ENGLISH);
                            };
                        }
                    } else {
                        // Any other name is a variable read at eval time: Integer values become
                        // Double so the arithmetic and comparison casts succeed, other types are
                        // returned unchanged, and a missing name gives null.
                        x = v -> {
                            Object o = v.get(func);
                            return (o instanceof Integer) ? ((Integer) o).doubleValue() : o;
                        };
                    }
                } else {
                    throw new RuntimeException("Unexpected: " + (char) this.current);
                }

                // factor `^` factor: the right operand is parsed once, here, not at evaluation.
                if (eat('^')) { // exponentiation
                    // The right side is itself a primary with its own ^, so "2^3^2" is 2^(3^2),
                    // which gives 512.0.
                    Expression a = x, b = parsePrimary();
                    x = (v) -> {
                        return Math.pow((double) a.eval(v), (double) b.eval(v));
                    };
                }

                return x;
            }

            ListExpression parseList() {
                // Elements are parsed from the first one on, each after its "," is eaten.
                Collection<Expression> expressions = new ArrayList<>();
                do {
                    // Each element is a full comparison, so [a == 1, b] holds two booleans.
                    expressions.add(parseComparison());
                } while (eat(','));

                return (v) -> {
                    // The results go into a HashSet, so duplicates merge and order is lost; e.g.
                    // [1, 1, 2] evaluates to a set of two values.
                    Set<Object> res = new HashSet<>();

                    expressions.forEach(e -> {
                        res.add(e.eval(v));
                    });

                    return res;
                };
            }

            Expression parseMultiplicative() {
                Expression x = parsePrimary();

                // Loops to the left, so "8 / 4 / 2" is (8 / 4) / 2, which gives 1.0.
                for (;;) {
                    if (eat('*')) { // multiplication
                        Expression a = x;
                        Expression b = parsePrimary();
                        x = (v) -> {
                            return (double) a.eval(v) * (double) b.eval(v);
                        };
                    } else if (eat('/')) { // division
                        Expression a = x;
                        Expression b = parsePrimary();
                        x = (v) -> {
                            return (double) a.eval(v) / (double) b.eval(v);
                        };
                    } else {
                        return x;
                    }
                }
            }

            private Expression parseString(int startPos) {
                // startPos is the opening quote, and the text up to the next quote is taken as is,
                // with no escapes; advance then puts the cursor just past the closing quote, e.g.
                // "ab" starting at 0 ends at 4.
                int end = str.indexOf('\"', startPos + 1);

                if (end == -1) {
                    throw new IllegalArgumentException("Expression contains opening \" but is missing closing \".");
                }

                String part = str.substring(startPos + 1, end);
                Expression x = (v) -> {
                    return part;
                };

                this.advance(end - startPos);
                return x;
            }
        }.parse();
    }

    @FunctionalInterface
    public interface ListExpression extends Expression {
    }
}
