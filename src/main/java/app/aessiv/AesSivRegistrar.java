/*
 * Registers AES-SIV support with the global registries when the class loads, turning any
 * GeneralSecurityException into an ExceptionInInitializerError. register() first adds the wrapper
 * and its generic constructor, and stops there when the policy says to skip registration.
 * Otherwise, if the compatibility check passes, it adds the parameter and key serializers and
 * parsers, the key constructor, two named templates, and the manager, format and key type
 * descriptors. If the check does not pass, it calls Failures.fail.
 */
package app.aessiv;

import config.RegistrationPolicy;

import helpers.Checks;
import helpers.Failures;

import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import registry.DataHolder;
import registry.KeyFormatRegistry;
import registry.KeyManagerRegistry;
import registry.KeyTypeRegistry;
import registry.PrimitiveRegistry;
import registry.SerializationRegistry;
import registry.TemplateRegistry;

import siv.AesSivSerialization;

public abstract class AesSivRegistrar
{
  static 
  {
    try { register();} catch (GeneralSecurityException e){ throw new ExceptionInInitializerError(e);}
  }
  
  public static void register()
      throws GeneralSecurityException {
    PrimitiveRegistry primitiveRegistry=PrimitiveRegistry.INSTANCE;
    primitiveRegistry.registerWrapper(AesSivPrimitiveWrapper.INSTANCE);
    primitiveRegistry.registerConstructor(AesSivPrimitiveWrapper.primitiveConstructor);

    // Returning here leaves only the wrapper and its constructor registered, with no templates or
    // serialization.
    if (RegistrationPolicy.skipRegistration()) {
      return;
    }
    if (Checks.isFipsCompatible(1)) {
      SerializationRegistry serialization = SerializationRegistry.INSTANCE;
      serialization.registerParametersSerializer(AesSivSerialization.PARAMETERS_SERIALIZER);
      serialization.registerParametersParser(AesSivSerialization.PARAMETERS_PARSER);
      serialization.registerKeySerializer(AesSivSerialization.KEY_SERIALIZER);
      serialization.registerKeyParser(AesSivSerialization.KEY_PARSER);
      primitiveRegistry.registerConstructor(AesSivConfig.aesSivPrimitiveConstructor);
      TemplateRegistry templateRegistry = TemplateRegistry.INSTANCE;

      //放置一个key模板，支持两种
      Map templates = new HashMap<>();
      // AES256_SIV reuses the shared TINK-prefixed template; AES256_SIV_RAW is built fresh with
      // the same 64-byte key but no prefix, so its keys have no id requirement.
      templates.put("AES256_SIV", AesSivKeyTemplates.aes256SivTemplate);
      DataHolder rawBuilder = AesSivParameters.builder();
      rawBuilder.setKeySize(64);
      rawBuilder.settings = OutputPrefixType.NO_PREFIX;
      templates.put("AES256_SIV_RAW", rawBuilder.build());
      // The map is wrapped read-only before it is handed to the registry.
      templateRegistry.registerTemplates(Collections.unmodifiableMap(templates));

      KeyManagerRegistry.INSTANCE.register(
          AesSivConfig.aesSivKeyManagerInfo, AesSivParameters.class);
      KeyFormatRegistry.INSTANCE.register(
          AesSivConfig.aesSivKeyFormatInfo, AesSivParameters.class);
      KeyTypeRegistry.INSTANCE.register(AesSivConfig.aesSivKeyType);
      return;
    }
    // Reached only when the compatibility check fails.
    Failures.fail("Registering AES SIV is not supported in FIPS mode");
  }
}
