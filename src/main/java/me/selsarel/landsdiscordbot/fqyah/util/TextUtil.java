/*
 * String helpers for Roman numerals, progress bars, color-code conversion, name validation and a
 * swear-word filter. The filter's static word set is filled by loadSwearWords and read by censor,
 * findSwearWord and validateName, so it is empty until loadSwearWords runs. validateName chains
 * the other helpers: it translates colors and strips them, then checks for codes, emptiness,
 * characters, visible length, stored length after convertColors and swear words. It stops at the
 * first failure and sends one message when a sender is given.
 */
package me.selsarel.landsdiscordbot.fqyah.util;

import com.google.common.base.CharMatcher;
import com.google.common.base.Strings;

import java.awt.Color;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;

import me.selsarel.landsdiscordbot.fqyah.Instances;
import me.selsarel.landsdiscordbot.fqyah.config.Config;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TextUtil {

    /**
     * Symbols that findInvalidCharacter accepts besides letters, and digits when allowed; each
     * entry is a single character.
     */
    private static final Set<String> ALLOWED_SYMBOLS = new HashSet<>(Arrays.asList("_", "-", "%", "'", ".", "!", "?"));
    private static final Set<String> SWEAR_WORDS = new HashSet<>();
    /**
     * Holds the subtractive pairs such as 900 CM and 4 IV, so toRoman can greedily take the
     * largest key that is not above the remaining value.
     */
    private static final TreeMap<Integer, String> ROMAN_NUMERALS = new TreeMap<>();

    static {
        // Arabic to Roman numbers
        ROMAN_NUMERALS.put(1000, "M");
        ROMAN_NUMERALS.put(900, "CM");
        ROMAN_NUMERALS.put(500, "D");
        ROMAN_NUMERALS.put(400, "CD");
        ROMAN_NUMERALS.put(100, "C");
        ROMAN_NUMERALS.put(90, "XC");
        ROMAN_NUMERALS.put(50, "L");
        ROMAN_NUMERALS.put(40, "XL");
        ROMAN_NUMERALS.put(10, "X");
        ROMAN_NUMERALS.put(9, "IX");
        ROMAN_NUMERALS.put(5, "V");
        ROMAN_NUMERALS.put(4, "IV");
        ROMAN_NUMERALS.put(1, "I");
    }

    private TextUtil() {
    }

    @NotNull
    public static String toRoman(int number) {
        // Recursion emits the symbol of the largest key not above number and converts the rest;
        // e.g. 14 has floor 10, giving X, and 4 is a key, giving IV, so the result is XIV. For 0
        // or below no key exists and the lookup yields null.
        Integer floorKey = ROMAN_NUMERALS.floorKey(number);
        if (floorKey != null && number != floorKey) {
            return ROMAN_NUMERALS.get(floorKey) + toRoman(number - floorKey);
        }

        return ROMAN_NUMERALS.get(number);
    }

    public static String progressBar(float percent, int totalBars, char symbol, ChatColor completedColor, ChatColor notCompletedColor) {
        // Percent is capped at 100 and the bar count is truncated; e.g. 45% of 10 bars gives 4
        // completed and 6 pending symbols.
        int progressBars = (int) (totalBars * (Math.min(percent, 100.0F) / 100.0F));
        return Strings.repeat("" + completedColor + symbol, progressBars) + Strings.repeat("" + notCompletedColor + symbol, totalBars - progressBars);
    }

    public static void loadSwearWords(Config config) {
        // Clearing first makes a reload drop words that were removed from the config.
        SWEAR_WORDS.clear();

        List<String> list = config.getStringList("swear-words");
        if (list != null) {
            for(String s : list) {
                // Spaces are removed because censor and findSwearWord split input on spaces, so an
                // entry that contains a space could never match one token.
                s = s.replace(" ", "");

                if (s.length() == 0) {
                    continue;
                }

                // Stored lowercase so lookups can lowercase their input and match regardless of
                // case.
                SWEAR_WORDS.add(toLower(s));
            }
        }
    }

    /**
     * Each non-null element is followed by a space, the last one included; null elements are
     * skipped.
     */
    public static String joinWithTrailingSpace(String[] arr) {
        if (arr.length == 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder();

        for (String s : arr) {
            if (s != null) {
                builder.append(s).append(" ");
            }
        }

        return builder.toString();
    }

    public static String convertColors(@Nullable String name) {
        if (name != null) {
            name = Instances.get().getColorTranslator().translate(name);

            // convert 'true hex colors' (§x§F§F§F§F§F§F) to {#FFFFFF} hex format
            int index = name.indexOf("§x");

            while (index != -1) {

                // Moves index past §x; the six hex digits each take a § plus one character, so the
                // run spans 12 characters, e.g. §x§F§F§F§F§F§F becomes {#FFFFFF}.
                index += 2;
                int end = index + 12;

                if (name.length() >= end) {
                    char[] chars = name.toCharArray();
                    boolean isTrueHexColor = true;

                    // Each even offset must be a § followed by a character from the color-code
                    // set, which is wider than the hex digits.
                    for (int i = index; i < end - 1; i += 2) {
                        if (chars[i] != '§' || "0123456789AaBbCcDdEeFfKkLlMmNnOoRrXx".indexOf(chars[i + 1]) == -1) {
                            isTrueHexColor = false;
                            break;
                        }
                    }

                    if (isTrueHexColor) {
                        String following = name.substring(index, end);
                        // replace rewrites every occurrence of this exact run in one step, not
                        // just the one at index.
                        name = name.replace("§x" + following, "{#" + following.replace("§", "") + "}");
                    }
                }

                // Searched from index, not end: a rewrite above shortened the text, so end no
                // longer points past it and would skip the next hex run.
                index = name.indexOf("§x", index);
            }

            // Convert all §-colors to &-colors
            final char[] chars = name.toCharArray();
            // Stops one short of the end so chars[i + 1] stays in range; a trailing § is left
            // unchanged.
            for (int i = 0; i < chars.length - 1; i++) {
                if (chars[i] == '§') {
                    if ("0123456789AaBbCcDdEeFfKkLlMmNnOoRrXx".indexOf(chars[i + 1]) > -1) {
                        chars[i] = '&';
                        chars[i + 1] = Character.toLowerCase(chars[i + 1]); // Converting color code to lowercase
                    }
                }
            }

            return new String(chars);
        }

        return null;
    }

    public static String joinWithSpace(String[] arr) {
        if (arr.length == 0) {
            return "";
        }

        // Unlike joinWithTrailingSpace, null elements are appended as "null", and the last space
        // is cut off.
        StringBuilder stringBuilder = new StringBuilder();

        for (String s : arr) {
            stringBuilder.append(s).append(" ");
        }

        return stringBuilder.substring(0, stringBuilder.length() - 1);
    }

    public static String translateColors(@Nullable String s) {
        return s == null ? null : Instances.get().getColorTranslator().translate(s);
    }

    public static String toUpper(String s) {
        return s.toUpperCase(Locale.ENGLISH);
    }

    public static String toLower(String s) {
        return s.toLowerCase(Locale.ENGLISH);
    }

    public static boolean isLetterOrDigits(String input) {
        return CharMatcher.javaLetterOrDigit().matchesAllOf(input);
    }

    public static boolean isAscii(@NotNull String input) {
        return CharMatcher.ascii().matchesAllOf(input.replace(" ", "")); // remove spaces, allow those
    }

    @Nullable
    public static String findInvalidCharacter(@NotNull String input, boolean allowNumbers) {
        // ignore a leading *
        input = input.startsWith("*") ? input.substring(1) : input;

        // Whitespace is removed before checking, so it never counts as invalid.
        for (char c : input.replaceAll("\\s", "").toCharArray()) {
            // Returns the first character that is neither a letter (or a digit when allowNumbers)
            // nor an allowed symbol, or null; e.g. "ab#c" gives "#", and with numbers disallowed
            // "a1" gives "1".
            boolean valid = allowNumbers ? CharMatcher.javaLetterOrDigit().matches(c) : CharMatcher.javaLetter().matches(c); // see if character is a letter/number

            if (!valid) {
                // invalid, check if it's a symbol
                String charString = String.valueOf(c);

                if (ALLOWED_SYMBOLS.contains(charString)) {
                    valid = true;
                }

                if (!valid) {
                    // still invalid, this character is invalid
                    return charString;
                }
            }
        }

        return null;
    }

    public static String censor(String input) {
        StringBuilder s = new StringBuilder();
        // Whole space-separated words are compared case-insensitively, and a match is replaced by
        // four asterisks; every word, the last included, is followed by a space.
        for (String check : input.split(" ")) {
            if (SWEAR_WORDS.contains(check.toLowerCase(Locale.ENGLISH))) {
                s.append("****");
            } else {
                s.append(check);
            }

            s.append(" ");
        }

        return s.toString();
    }

    public static String findSwearWord(String input) {
        // Returns the first lowercased word found in the set, or null; only whole words between
        // single spaces can match.
        String[] check = input.toLowerCase(Locale.ENGLISH).split(" ");

        for (String c : check) {
            if (SWEAR_WORDS.contains(c)) {
                return c;
            }
        }

        return null;
    }

    public static int toRgb(Color color) {
        // Packs the channels as 0xRRGGBB; e.g. red 255, green 128 and blue 0 give 0xFF8000, which
        // is 16744448.
        return color.getRed() << 16 | color.getGreen() << 8 | color.getBlue();
    }

    @NotNull
    public static List<String> addBullets(List<String> list) {
        // Edits the given list in place and returns it, so the list must be mutable.
        for (int i = 0; i < list.size(); i++) {
            list.set(i, " " + org.bukkit.ChatColor.DARK_GRAY + "- " + org.bukkit.ChatColor.GRAY + list.get(i));
        }

        return list;
    }

    @NotNull
    public static List<String> translateList(List<String> list) {
        // Replaces entries in place, so the list must be mutable; null entries stay null.
        for (int i = 0; i < list.size(); i++) {
            list.set(i, translateColors(list.get(i)));
        }

        return list;
    }

    public static boolean validateName(CommandSender player, String name, boolean color, int maxLength, int sqlLength) {
        // Defaults: numbers are allowed and invalid characters are rejected.
        return TextUtil.validateName(player, name, color, maxLength, sqlLength, true, false);
    }

    public static boolean validateName(@Nullable CommandSender player, String name, boolean color, int maxLength, int sqlLength, boolean allowNumbers, boolean allowInvalidCharacters) {
        String nameWithColor = translateColors(name);
        String nameWithoutColor = org.bukkit.ChatColor.stripColor(nameWithColor);

        // Compares the raw input with its stripped form, so any color code fails here first with
        // the color message, even one that would leave the name empty.
        if (!color && !name.equals(nameWithoutColor)) {
            // Color not allowed, skip sending empty name message when just containing color codes
            if (player != null) {
                Instances.get().getMessages().sendMessage(player, "general.name.color");
            }

            return false;
        }

        // Only spaces count as blank here.
        if (nameWithoutColor.replace(" ", "").length() == 0) {
            if (player != null) {
                Instances.get().getMessages().sendMessage(player, "general.name.empty");
            }

            return false;
        }

        if (!allowInvalidCharacters) {
            String invalidCharacter = TextUtil.findInvalidCharacter(nameWithoutColor, allowNumbers);

            if (invalidCharacter != null) {
                if (player != null) {
                    // A digit can only be invalid when numbers are disallowed, so it gets its own
                    // message.
                    if (Character.isDigit(invalidCharacter.charAt(0))) {
                        Instances.get().getMessages().sendMessage(player, "general.name.number", "{invalid}", invalidCharacter);
                    } else {
                        Instances.get().getMessages().sendMessage(player, "general.name.character", "{invalid}", invalidCharacter);
                    }
                }

                return false;
            }
        }

        // The visible length is checked against maxLength, while the stored form with its color
        // codes is checked below against sqlLength, so codes count only toward the second limit.
        if (nameWithoutColor.length() > maxLength) { // no color
            if (player != null) {
                Instances.get().getMessages().sendMessage(player, "general.name.length", new String[]{"{max}", "{input}"}, new String[]{String.valueOf(maxLength), String.valueOf(nameWithoutColor.length())});
            }

            return false;
        }

        String nameForSave = TextUtil.convertColors(nameWithColor);
        if (nameForSave.length() > sqlLength) {
            if (player != null) {
                Instances.get().getMessages().sendMessage(player, "general.name.length", new String[]{"{max}", "{input}"}, new String[]{String.valueOf(sqlLength), String.valueOf(nameForSave.length())});
            }

            return false;
        }

        String swear;
        // Runs on the stripped name, so a color code inside a word does not hide it.
        if ((swear = TextUtil.findSwearWord(nameWithoutColor)) != null) {
            if (player != null) {
                Instances.get().getMessages().sendMessage(player, "general.swear-word", "{word}", swear);
            }

            return false;
        }

        return true;
    }

    public static boolean isInteger(String in) {
        try {
            // Accepts what Integer.parseInt accepts, e.g. "-12" but not "1.5" or a value beyond
            // the int range.
            Integer.parseInt(in);
            return true;
        } catch (NumberFormatException ex) {
            return false; // String is not a number
        }
    }

    public static void addAllLowerCase(Iterable<?> source, Collection<String> list) {
        for (Object obj : source) {
            if (obj == null) {
                continue;
            }

            // Uses the default locale, unlike toLower; null elements of the source are skipped.
            list.add(obj.toString().toLowerCase());
        }
    }

    public static List<String> toLowerCaseAll(List<String> list) {
        for (int i = 0; i < list.size(); i++) {
            // Lowercases in place with the English locale, so the list must be mutable.
            list.set(i, list.get(i).toLowerCase(Locale.ENGLISH));
        }

        return list;
    }
}
