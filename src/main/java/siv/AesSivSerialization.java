/*
 * Holds the four converters that let SerializationRegistry store AesSivParameters and AesSivKey as
 * GenericParameters and GenericKey under one type URL, taken from the registered AES-SIV key type.
 * The variant maps one to one onto the stored output prefix type.
 */
package siv;

import app.aessiv.AesSivConfig;
import app.aessiv.AesSivKey;
import app.aessiv.AesSivParameters;

import crypto.Parameters;

import keys.Key;

import registry.GenericKey;
import registry.GenericParameters;
import registry.KeyParser;
import registry.KeySerializer;
import registry.ParametersParser;
import registry.ParametersSerializer;

/** AesSivParameters and AesSivKey to their stored form and back. */
public final class AesSivSerialization {
  private AesSivSerialization() {}

  public static final ParametersSerializer PARAMETERS_SERIALIZER =
      new ParametersSerializer(AesSivParameters.class) {
        @Override
        public GenericParameters serialize(Parameters parameters) {
          AesSivParameters p = (AesSivParameters) parameters;
          return new GenericParameters(typeUrl(), p.keySize, p.variant);
        }
      };

  public static final ParametersParser PARAMETERS_PARSER =
      new ParametersParser(typeUrl()) {
        @Override
        public Parameters parse(GenericParameters stored) {
          return new AesSivParameters(stored.keySize, stored.outputPrefixType);
        }
      };

  public static final KeySerializer KEY_SERIALIZER =
      new KeySerializer(AesSivKey.class) {
        @Override
        public GenericKey serialize(Key key) {
          AesSivKey k = (AesSivKey) key;
          // Only the variant is stored, not the parameters' key size; the parser takes the size
          // back from the key bytes.
          return new GenericKey(typeUrl(), k.keyMaterial, k.parameters.variant, k.idRequirement);
        }
      };

  public static final KeyParser KEY_PARSER =
      new KeyParser(typeUrl()) {
        @Override
        public Key parse(GenericKey stored) {
          // Parameters are rebuilt from the size of the stored bytes, and the prefix is recomputed
          // from the type and id; for example, TINK with id 7 gives 01 00 00 00 07.
          return new AesSivKey(
              new AesSivParameters(stored.value.size(), stored.outputPrefixType),
              stored.value,
              stored.getOutputPrefix(),
              stored.idRequirement);
        }
      };

  private static String typeUrl() {
    return AesSivConfig.aesSivKeyType.typeUrl;
  }
}
