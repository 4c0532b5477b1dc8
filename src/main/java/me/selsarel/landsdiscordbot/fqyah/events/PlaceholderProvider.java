package me.selsarel.landsdiscordbot.fqyah.events;

import com.google.common.collect.ImmutableMap;

import java.util.Collection;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implementations add entries to shared builders. ImmutableMap throws when built if two
 * implementations add the same key.
 */
public interface PlaceholderProvider {
    void addAffected(@NotNull String groupName, ImmutableMap.@NotNull Builder<String, Collection<UUID>> builder);

    void addVariables(@NotNull String groupName, @NotNull ImmutableMap.Builder<String, Object> builder, @Nullable UUID uuid);
}
