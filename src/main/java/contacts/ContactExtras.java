/*
 * Carries a contact's optional settings and lookup data alongside a Contact, and turns them into
 * the map stored under extras in a contact reply.
 */
package contacts;

import java.util.LinkedHashMap;
import java.util.Map;

/** A contact's optional parts: favorite, ringtone, voicemail and timestamp, lookup info, and the debug rows by MIME type. */
public final class ContactExtras {
    public final Boolean isFavorite;
    public final String customRingtone;
    public final Boolean sendToVoicemail;
    public final Long lastUpdatedTimestamp;
    public final LookupInfo lookupInfo;
    public final Map debugData;

    public ContactExtras(Boolean isFavorite, String customRingtone, Boolean sendToVoicemail, Long lastUpdatedTimestamp,
            LookupInfo lookupInfo, Map debugData) {
        this.isFavorite = isFavorite;
        this.customRingtone = customRingtone;
        this.sendToVoicemail = sendToVoicemail;
        this.lastUpdatedTimestamp = lastUpdatedTimestamp;
        this.lookupInfo = lookupInfo;
        this.debugData = debugData;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        // Every key is put even when its value is null, so the map always has the same six keys in
        // this order.
        map.put("isFavorite", isFavorite);
        map.put("customRingtone", customRingtone);
        map.put("sendToVoicemail", sendToVoicemail);
        map.put("lastUpdatedTimestamp", lastUpdatedTimestamp);
        // Nested parts become maps themselves. A missing lookupInfo gives null under lookup rather
        // than leaving the key out.
        map.put("lookup", lookupInfo == null ? null : lookupInfo.toMap());
        map.put("debugData", debugData);
        return map;
    }
}
