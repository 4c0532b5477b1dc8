package me.selsarel.landsdiscordbot.fqyah.events;

import com.google.common.collect.ImmutableMap;

import java.util.Collection;
import java.util.UUID;

/**
 * An event handed to the events of events.yml. The code that fires an event implements it.
 */
public interface Event {

    /**
     * Adds, for each group that the event affects, the UUIDs of that group's players.
     */
    void addAffected(ImmutableMap.Builder<String, Collection<UUID>> builder);
}
