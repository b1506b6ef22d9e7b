/*
 * Bundles the publish arguments; a null detail is saved as an empty string.
 */
package com.albevo.calendar.api;

import javax.annotation.Nullable;

public record ChroniclePublishRequest(
        String sourceModId,
        String eventId,
        String title,
        @Nullable String detail
) {
}
