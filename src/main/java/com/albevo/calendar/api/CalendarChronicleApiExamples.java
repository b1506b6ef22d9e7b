/*
 * Sample calls that publish chronicle entries, one with separate arguments and one through a
 * request record. Both use bare event ids, so ChronicleService prefixes each with the source mod
 * id.
 */
package com.albevo.calendar.api;

import net.minecraft.server.level.ServerLevel;

public final class CalendarChronicleApiExamples {
    private CalendarChronicleApiExamples() {
    }

    /**
     * The detail text is logged with the entry because it is not blank.
     */
    public static void publishStallOpenedExample(ServerLevel overworld) {
        CalendarChronicleApi.publish(
                overworld,
                "gooeystaverntycoon",
                "stall_opened",
                "Bread Stall Opened",
                "Village square"
        );
    }

    /**
     * Same path as the five-argument publish; the record only bundles the arguments.
     */
    public static void publishMarketDayExample(ServerLevel overworld) {
        ChroniclePublishRequest request = new ChroniclePublishRequest(
                "gooeystaverntycoon",
                "market_day_started",
                "Market Day Began",
                "Crowds gathering in the square"
        );

        CalendarChronicleApi.publish(overworld, request);
    }
}
