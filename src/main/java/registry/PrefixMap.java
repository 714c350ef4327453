package registry;

import bytes.ImmutableBytes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import siv.SivEntry;

/** The entries of a key set by output prefix: 5 bytes, or none. */
public final class PrefixMap {
  private static final ImmutableBytes EMPTY = new ImmutableBytes(new byte[0]);

  private final Map<ImmutableBytes, List<SivEntry>> entries;

  public PrefixMap(Map<ImmutableBytes, List<SivEntry>> entries) {
    this.entries = entries;
  }

  /** The entries whose prefix starts the input, then the entries without a prefix. */
  public List<SivEntry> getCandidates(byte[] input) {
    List<SivEntry> candidates = new ArrayList<>();
    if (input.length >= 5) {
      candidates.addAll(
          entries.getOrDefault(new ImmutableBytes(Arrays.copyOf(input, 5)), List.of()));
    }
    candidates.addAll(entries.getOrDefault(EMPTY, List.of()));
    return candidates;
  }
}
