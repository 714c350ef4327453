/*
 * Combines the enabled entries of a key set into one WrappedSiv primitive. wrap creates a
 * SivPrimitive for each enabled entry through the factory, groups the results by output prefix in
 * a map handed to PrefixMap, and pairs that map with a primitive built separately for the primary
 * entry. The registrar registers INSTANCE and primitiveConstructor with the primitive registry.
 */
package app.aessiv;

import bytes.ImmutableBytes;

import crypto.KeyEntry;
import crypto.KeyStatus;
import crypto.SivPrimitive;

import factory.PrimitiveFactory;

import helpers.Failures;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import keys.Key;

import lambdas.IndexedFunction;

import registry.DataHolder;
import registry.GenericKey;
import registry.MonitoringAnnotations;
import registry.PrefixMap;
import registry.PrimitiveConstructor;
import registry.PrimitiveWrapper;

import siv.SivEntry;
import siv.WrappedSiv;

import support.Errors;

public final class AesSivPrimitiveWrapper
    implements PrimitiveWrapper{

  public static final AesSivPrimitiveWrapper INSTANCE = new AesSivPrimitiveWrapper();

  public static final PrimitiveConstructor
      primitiveConstructor =
      new PrimitiveConstructor(
          GenericKey.class,
          SivPrimitive.class,
          new IndexedFunction(5));


  @Override
  public Object wrap(DataHolder primitiveSet,PrimitiveFactory primitiveFactory)
      throws GeneralSecurityException {
    // Each list keeps its entries in key-set order under their prefix key.
    Map<ImmutableBytes, List<SivEntry>> rawEntries = new HashMap<>();
    for (int i = 0; i < ((List) primitiveSet.contents).size(); i++) {
      final KeyEntry entry = primitiveSet.getEntry(i);
      // Entries whose status is not ENABLED are skipped and get no primitive.
      if (entry.status.equals(KeyStatus.ENABLED)) {
        final SivPrimitive sivPrimitive = (SivPrimitive)primitiveFactory.create(entry);
        final SivEntry newEntry =
            new SivEntry( sivPrimitive, entry.keyId);

        Key key = entry.getKey();
        ImmutableBytes outputPrefix;
        // An AesSivKey carries its prefix directly; any other key must be a GenericKey, or the
        // whole wrap fails with GeneralSecurityException.
        if (key instanceof AesSivKey) {
          outputPrefix = ((AesSivKey) key).outputPrefix;
        } else {
          if (!(key instanceof GenericKey)) {
            throw new GeneralSecurityException("Cannot get output prefix for key of class "
                + key.getClass().getName() + " with parameters " + key.getParameters());
          }
          outputPrefix = ((GenericKey) key).getOutputPrefix();
        }

        byte[] prefixBytes = outputPrefix.data;
        // Only empty (raw) and 5-byte prefixes are accepted; a 4-byte prefix, for example, goes to
        // Failures.fail, and null is returned if that call returns.
        if (prefixBytes.length != 0 && prefixBytes.length != 5) {
          Failures.fail(
              "PrefixMap only supports 0 and 5 byte prefixes");
          return null;
        }

        final List<SivEntry> newPrimitivesList;

        if (rawEntries.containsKey(outputPrefix)) {
          newPrimitivesList = rawEntries.get(outputPrefix);
        } else {
          newPrimitivesList = new ArrayList<>();
          rawEntries.put(outputPrefix, newPrimitivesList);
        }

        newPrimitivesList.add(newEntry);
      }
    }

    // With no monitoring annotations in the settings map, the primary entry gets its own primitive
    // from a second factory call; if annotations are present, wrap goes to
    // Errors.throwUnsupported.
    if (((Map) primitiveSet.settings).get(MonitoringAnnotations.class) == null) {
      return new WrappedSiv(new SivEntry( (SivPrimitive) primitiveFactory.create(primitiveSet.getPrimaryEntry()), primitiveSet.getPrimaryEntry().keyId),new PrefixMap(rawEntries));
    } else {
      Errors.throwUnsupported();
      return null;
    }
  }

  @Override
  public Class getPrimitiveClass() {
    return SivPrimitive.class;
  }

  @Override
  public Class getInputPrimitiveClass() {
    return SivPrimitive.class;
  }
}
