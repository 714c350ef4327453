package registry;

import keys.Key;

/** Turns stored keys of one type URL back into keys. */
public abstract class KeyParser {
  public final String typeUrl;

  protected KeyParser(String typeUrl) {
    this.typeUrl = typeUrl;
  }

  public abstract Key parse(GenericKey stored);
}
