package entries;

import java.util.LinkedHashMap;
import java.util.Map;

/** A contact's photo: the thumbnail, the full-size photo, and details: the URI the thumbnail is served at. */
public final class ContactPhoto {
    public final byte[] thumbnail;

    public final byte[] fullSize;

    public final String details;

    public ContactPhoto(byte[] thumbnail, byte[] fullSize, String details) {
        this.thumbnail = thumbnail;
        this.fullSize = fullSize;
        this.details = details;
    }

    /** The set bits of defaults mark the fields that take their default, none: 1 thumbnail, 2 fullSize, 4 details. */
    public ContactPhoto(int defaults, byte[] thumbnail, byte[] fullSize) {
        this((defaults & 1) != 0 ? null : thumbnail, (defaults & 2) != 0 ? null : fullSize, null);
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("thumbnail", thumbnail);
        map.put("fullSize", fullSize);
        map.put("uri", details);
        return map;
    }
}
