// Stand-in for the Bukkit API, which no registry here serves: a section of a YAML file, read by
// dotted paths.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    protected final Map<String, Object> values = new LinkedHashMap<>();

    /** Keys are kept as text, so a YAML key such as 1 is read by the path "1". */
    protected ConfigurationSection(Map<?, ?> map) {
        map.forEach((k, v) -> values.put(String.valueOf(k), v instanceof Map ? new ConfigurationSection((Map<?, ?>) v) : v));
    }

    /** The keys of this section; nested keys (deep) are not served by the stand-in. */
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(values.keySet());
    }

    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot == -1) {
            return values.get(path);
        }
        Object section = values.get(path.substring(0, dot));
        return section instanceof ConfigurationSection ? ((ConfigurationSection) section).get(path.substring(dot + 1)) : null;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object o = get(path);
        return o instanceof ConfigurationSection ? (ConfigurationSection) o : null;
    }

    public String getString(String path, String def) {
        Object o = get(path);
        return o == null || o instanceof ConfigurationSection ? def : o.toString();
    }

    public boolean getBoolean(String path, boolean def) {
        Object o = get(path);
        return o instanceof Boolean ? (Boolean) o : def;
    }

    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    /** Each non-null entry as text; a missing or other value gives an empty list. */
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        Object value = get(path);
        if (value instanceof List) {
            for (Object o : (List<?>) value) {
                if (o != null) {
                    list.add(o.toString());
                }
            }
        }
        return list;
    }
}
