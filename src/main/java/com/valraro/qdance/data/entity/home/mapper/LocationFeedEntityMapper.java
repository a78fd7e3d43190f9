/*
 * Converts a location entity into a Location when both coordinates are present, and returns null
 * otherwise.
 */
package com.valraro.qdance.data.entity.home.mapper;

import com.valraro.qdance.data.entity.home.LocationEntity;
import com.valraro.qdance.domain.pojo.Location;

public final class LocationFeedEntityMapper {
    public static final LocationFeedEntityMapper INSTANCE = new LocationFeedEntityMapper();

    private LocationFeedEntityMapper() {}

    public final Location transform(LocationEntity locationEntity) {
        // The entity itself must be non-null because it is dereferenced at once. A missing
        // latitude or longitude yields null rather than an exception, so callers must handle a
        // null Location.
        if (locationEntity.getLat() != null && locationEntity.getLon() != null) {
            Number lon = locationEntity.getLon();
            if (lon == null) {
                throw new IllegalArgumentException("long");
            }
            double longitude = lon.doubleValue();
            Number lat = locationEntity.getLat();
            if (lat == null) {
                throw new IllegalArgumentException("lat");
            }
            double latitude = lat.doubleValue();
            // Longitude comes first: lat 52.1 and lon 4.3 become Location(4.3, 52.1).
            return new Location(longitude, latitude);
        } else {
            return null;
        }
    }
}
