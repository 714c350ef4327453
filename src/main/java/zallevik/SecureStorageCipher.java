/*
 * Bundles several roles into one class with four untyped slots, and each constructor fixes the
 * role by setting a variant code. The main role is an AES/GCM storage cipher: the context
 * constructor loads or creates a wrapped AES key in shared preferences, encrypt and decrypt then
 * use that key with a random 12-byte IV, and deleteKey drops the stored key. Other roles reuse the
 * same slots as a migration result callback, setter-fed Tink parameter and key builders, a
 * fragment registry, a view model provider, a span builder, permission caches and key parser
 * registries. Each method casts the slots to the types its own role expects, so it must only be
 * called on an instance built for that role.
 */
package zallevik;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.LocaleSpan;
import android.text.style.TtsSpan;
import android.text.style.URLSpan;
import android.util.Base64;
import android.util.Log;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.s0_2;
import androidx.lifecycle.w0_2;
import androidx.lifecycle.x0_2;

import com.google.crypto.tink.internal.OutputPrefixUtil;
import com.google.crypto.tink.mac.HmacParameters.HashType;
import com.google.crypto.tink.mac.HmacParameters.Variant;
import com.google.crypto.tink.util.Bytes;

import inject.InstanceSource;

import injection.Factory;
import injection.InstanceFactory;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.plugin.common.MethodCallHandler;

import java.io.File;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import securestorage.MigrationListener;
import securestorage.ResultCallback;
import securestorage.StorageCipher;
import securestorage.StorageOptions;

import state.StateErrors;

import store.KeyValueStore;

import t0.l0_2;
import t0.o0;
import t0.u0_2;

import tink.AeadVariant;
import tink.AesCtrHmacAeadKey;
import tink.AesCtrHmacAeadParameters;
import tink.AesEaxParameters;
import tink.AesGcmParameters;
import tink.HmacParameters;
import tink.SecretBytes;

public final class SecureStorageCipher implements ResultCallback, StorageCipher, Factory
{
	// Identifies which role this instance plays; set by every constructor.
	public final int variant;

	/**
	 * The four slots hold different types per role. In the storage-cipher role they hold the
	 * preferences name, the data Cipher, the SecureRandom and the SecretKeySpec. In the builder
	 * roles they hold sizes, variants and key material, and in the fragment role a list and maps.
	 * Every method casts them, so calling a method meant for another role throws
	 * ClassCastException or NullPointerException.
	 */
	public Object prefsName;
	public Object cipher;
	public Object random;
	public Object key;

	/**
	 * Lazily created shared instance handed out by getInstance.
	 */
	public static SecureStorageCipher instance;

	/**
	 * Picks an empty slot layout by variant code; any code not listed leaves three slots null and
	 * puts an ArrayDeque in key.
	 */
	public SecureStorageCipher(int variant)
	{
		this.variant = variant;
		switch (variant)
		{
			case 3:
			{
				// The cipher slot must hold a g6.f_2, because getNativeLibraryFile casts it.
				g6.f_2 libraryLocator = new g6.f_2(10);
				z2.e_2 libraryHelper = new z2.e_2(9);
				this.prefsName = new HashSet<>();
				this.cipher = libraryLocator;
				this.random = libraryHelper;
				return;
			}

			// Same layout the n5.i0_2 constructor fills. registerKeyParser uses the cipher map and
			// registerKeySerializer uses the key map.
			case 9:
				this.prefsName = new HashMap<>();
				this.cipher = new HashMap<>();
				this.random = new HashMap<>();
				this.key = new HashMap<>();
				return;

			// Fragment layout: addFragment and getAddedFragments use the list, the active-fragment
			// methods use the cipher map keyed by a fragment's j field, and putBundle uses the
			// random map.
			case 14:
				this.prefsName = new ArrayList<>();
				this.cipher = new HashMap<>();
				this.random = new HashMap<>();
				return;

			// getInstance reaches this branch with code 0.
			default:
				this.prefsName = null;
				this.cipher = null;
				this.random = null;
				this.key = new ArrayDeque<>();
				return;
		}
	}

	/**
	 * Stores the four values in slot order unchanged; get() uses it with variant 10.
	 */
	public SecureStorageCipher(Object first, Object second, Object third, Object fourth, int variant)
	{
		this.variant = variant;
		this.prefsName = first;
		this.cipher = second;
		this.random = third;
		this.key = fourth;
	}

	// The AES key is kept in shared preferences, wrapped by the given cipher.
	public SecureStorageCipher(
		Context context, Cipher cipher, StorageOptions options) throws NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
	{
		this.variant = 2;

		// Kept so deleteKey opens the same preferences file later.
		String preferencesKey = options.getPreferencesName();
		this.prefsName = preferencesKey;
		
		SecureRandom secureRandom = new SecureRandom();
		this.random = secureRandom;

		// A supplied cipher is used both to unwrap an existing key and to wrap a new one, so it
		// must be initialised for the mode that the branch below needs.
		Cipher rsaCipher = cipher != null ? cipher : Cipher.getInstance("AES/GCM/NoPadding");
		SharedPreferences prefs = context.getSharedPreferences(preferencesKey, Context.MODE_PRIVATE);
		// The wrapped key lives under this preference entry. The same entry name is written in the
		// else branch below and removed by deleteKey(Context), so all three must stay identical or a
		// stored key can no longer be found.
		String keyString = prefs.getString("BVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK", null);
		// A present entry is Base64-decoded and passed through the wrapping cipher to recover the
		// raw key bytes. A bad entry or a wrongly set cipher throws out of the constructor, so no
		// instance is created.
		if (keyString != null)
		{
			byte[] keyBytesEncoded = Base64.decode(keyString, Base64.DEFAULT);
			byte[] keyBytesPlain = rsaCipher.doFinal(keyBytesEncoded);
			this.key = new SecretKeySpec(keyBytesPlain, "AES");
		} else
		{
			// 32 random bytes make an AES-256 key.
			byte[] keyBytesPlain = new byte[32];
			secureRandom.nextBytes(keyBytesPlain);
			
			SecretKeySpec key = new SecretKeySpec(keyBytesPlain, "AES");
			// Only the wrapped form is written to preferences; the plain bytes stay in memory in
			// the key slot.
			byte[] keyBytesEncoded = rsaCipher.doFinal(keyBytesPlain);
			
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("BVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK", Base64.encodeToString(keyBytesEncoded, Base64.DEFAULT));
			// apply() writes in the background, and the new key is usable at once because it is
			// also kept in memory.
			editor.apply();
			
			this.key = key;
		}
		// The data cipher is a separate instance from the wrapping cipher, so decrypt() and encrypt() can
		// re-initialise it freely.
		this.cipher = Cipher.getInstance("AES/GCM/NoPadding");
	}

	/**
	 * View model provider role: a store, a factory and default extras. The key slot gets a fresh
	 * z2.e_2 that getViewModel uses as its lock.
	 */
	public SecureStorageCipher(x0_2 store, w0_2 factory, w0.b_2 defaultExtras)
	{
		this.variant = 15;
		// getClass() on a null reference throws NullPointerException, so a missing store or
		// missing extras fails here instead of inside getViewModel.
		store.getClass();
		defaultExtras.getClass();
		this.prefsName = store;
		this.cipher = factory;
		this.random = defaultExtras;
		this.key = new z2.e_2(24);
	}

	/**
	 * Copies each of the registry's four maps, so later registrations on this instance leave the
	 * registry's maps unchanged.
	 */
	public SecureStorageCipher(n5.i0_2 registry)
	{
		this.variant = 9;
		this.prefsName = new HashMap<>(registry.a);
		this.cipher = new HashMap<>(registry.b);
		this.random = new HashMap<>(registry.c);
		this.key = new HashMap<>(registry.d);
	}

	/**
	 * Synchronized, so concurrent first calls still create only one instance.
	 */
	public static synchronized SecureStorageCipher getInstance()
	{
		if (instance == null)
		{
			instance = new SecureStorageCipher(0);
		}
		return instance;
	}

	/**
	 * Leaves all four slots null. The builder methods check each slot for null and report the
	 * first one still unset, so the setters must fill the slots before a build call.
	 */
	public SecureStorageCipher(int variant, boolean flag)
	{
		this.variant = variant;
	}

	public SecureStorageCipher(String name, String[] arguments, String description, MethodCallHandler handler)
	{
		this.variant = 13;
		this.prefsName = name;
		this.cipher = arguments;
		this.key = description;
		this.random = handler;
	}

	/**
	 * Migration callback role: the listener, the encrypted cache, the outer callback to notify,
	 * and the preferences name used in the failure message.
	 */
	public SecureStorageCipher(MigrationListener onMigrationListener, KeyValueStore secureCache, ResultCallback result, String preferencesName)
	{
		this.variant = 1;
		this.key = onMigrationListener;
		this.cipher = secureCache;
		this.random = result;
		this.prefsName = preferencesName;
	}

	@Override
	public final byte[] decrypt(final byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException
	{
		// The input is the 12-byte IV followed by the ciphertext and its 16-byte tag. Example: 5
		// plaintext bytes from encrypt() give 33 bytes, and 21 of them go to doFinal. Input shorter than
		// 12 bytes throws an IndexOutOfBoundsException. A wrong key or altered bytes fail the tag
		// check with a BadPaddingException subtype.
		final byte[] iv = new byte[12];
		// The offset 12 must match the IV length that encrypt() puts in front of its output.
		System.arraycopy(data, 0, iv, 0, 12);

		final byte[] encryptedData;
		final int encryptedDataLength = data.length - 12;
		encryptedData = new byte[encryptedDataLength];
		System.arraycopy(data, 12, encryptedData, 0, encryptedDataLength);

		// The tag length must be 128 bits, the same as in encrypt(), or decryption fails.
		final GCMParameterSpec spec = new GCMParameterSpec(128, iv);
		((Cipher) this.cipher).init(Cipher.DECRYPT_MODE, (SecretKeySpec)this.key, spec);
		// init and doFinal share one Cipher object, so calls to decrypt and encrypt on one
		// instance must not overlap.
		return ((Cipher) this.cipher).doFinal(encryptedData);
	}

	// Output layout: the 12-byte random IV followed by the GCM ciphertext.
	@Override
	public final byte[] encrypt(final byte[] input) throws InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException
	{
		final byte[] iv;
		// Each call needs a new random IV, because reusing a GCM IV under the same key breaks both
		// confidentiality and the tag.
		iv = new byte[12];
		((SecureRandom) this.random).nextBytes(iv);
		// A 128-bit tag makes doFinal append 16 bytes to the ciphertext.
		final GCMParameterSpec spec = new GCMParameterSpec(128, iv);
		((Cipher) this.cipher).init(Cipher.ENCRYPT_MODE, (SecretKeySpec) this.key, spec);

		final byte[] encryptedData;
		encryptedData = ((Cipher) this.cipher).doFinal(input);
		final byte[] output;
		// Example: an empty input gives a 16-byte doFinal result (the tag alone), so the output is
		// 28 bytes.
		output = new byte[12 + encryptedData.length];
		System.arraycopy(iv, 0, output, 0, 12);
		System.arraycopy(encryptedData, 0, output, 12, encryptedData.length);
		return output;
	}

	/**
	 * Runs when the data migration fails: it logs the error, then either wipes the data or passes
	 * the failure to the outer callback, depending on the listener's options.
	 */
	@Override
	public final void onFailure(Exception e)
	{
		ResultCallback securePreferencesCallback = (ResultCallback)this.random;
		KeyValueStore encryptedCache = (KeyValueStore)this.cipher;
		Log.e("FlutterSecureStorage", (new StringBuilder()).append("Data migration failed: ").append(e.getMessage()).toString(), e);
		MigrationListener onMigrationListener = (MigrationListener)this.key;
		if (onMigrationListener.options.resetOnError)
		{
			Log.w("FlutterSecureStorage", "resetOnError is enabled. Deleting all data as fallback...");
			// The outer callback goes to deleteAll, so the caller hears the outcome from deleteAll
			// rather than from this method. The cache is cleared after deleteAll is called.
			onMigrationListener.deleteAll(encryptedCache, securePreferencesCallback);
			MigrationListener.clearCache(encryptedCache);
			return;
		} else
		{
			Log.e("FlutterSecureStorage", "Set resetOnError=true to automatically delete data after migration failure.");
			// The message names the preferences name from the prefsName slot and keeps the
			// original exception as its cause.
			securePreferencesCallback.onFailure(new Exception((new StringBuilder()).append("Migration failed after algorithm change (").append((String) this.prefsName).append("). ").append("Enable resetOnError=true or call deleteAll().").toString(), e));
			return;
		}
	}

	/**
	 * On success the cache is cleared before the outer callback gets null, so that callback sees
	 * an empty cache.
	 */
	@Override
	public final void onSuccess(Object obj)
	{
		obj = ((Void)obj);
		Log.i("FlutterSecureStorage", "Data migration completed successfully!");
		MigrationListener.clearCache((KeyValueStore)this.cipher);
		((ResultCallback) this.random).onSuccess(null);
	}

	@Override
	public final void deleteKey(Context context)
	{
		// Only the wrapped-key entry is removed; other entries in the same preferences file stay.
		SharedPreferences prefs = context.getSharedPreferences((String) this.prefsName, Context.MODE_PRIVATE);
		// The next construction with the same preferences name then creates a new random key, so
		// data encrypted under the old key can no longer be decrypted.
		prefs.edit().remove("BVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK").apply();
	}

	/**
	 * In the builder roles the cipher slot holds the IV size in bytes.
	 */
	public final void useDefaultIvSize()
	{
		this.cipher = 12;
	}

	/**
	 * Only 12 or 16 is accepted; for example, 8 throws and leaves the slot unchanged.
	 */
	public final void setIvSize(int i) throws GeneralSecurityException
	{
		if (i == 12 || i == 16)
		{
			this.cipher = i;
			return;
		} else
		{
			throw new GeneralSecurityException(String.format("Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes", new Object[]{i}));
		}
	}

	/**
	 * Both branches behave the same: sizes 16, 24 and 32 (AES-128, 192 and 256) go into the
	 * prefsName slot, and any other size, such as 20, throws.
	 */
	public final void setKeySize(int i) throws InvalidAlgorithmParameterException
	{
		switch (variant)
		{
			case 5:
				if (i != 16 && i != 24 && i != 32)
				{
					throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", i));
				}
				this.prefsName = Integer.valueOf(i);
				return;

			default:
				if (i != 16 && i != 24 && i != 32)
				{
					throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", i));
				}
				this.prefsName = Integer.valueOf(i);
				return;
		}
	}

	/**
	 * Both branches store a 16-byte tag size in the random slot.
	 */
	public final void setDefaultTagSize()
	{
		switch (variant)
		{
			case 5:
				this.random = Integer.valueOf(16);
				return;

			default:
				this.random = Integer.valueOf(16);
				return;
		}
	}

	/**
	 * Stores the bundle under the given name in the random map, or removes that name when the
	 * bundle is null. It returns the earlier value, or null if there was none.
	 */
	public final Bundle putBundle(String s, Bundle bundle)
	{
		if (bundle != null)
		{
			return (Bundle) ((HashMap)(this.random)).put(s, bundle);
		} else
		{
			return (Bundle) ((HashMap)this.random).remove(s);
		}
	}

	/**
	 * A fragment that is already in the list goes to StateErrors.fail instead of being added
	 * twice. A fragment that is added has its p flag set.
	 */
	public final void addFragment(t0.s_2 fragment)
	{
		if (!((ArrayList)prefsName).contains(fragment))
		{
			// The add happens under the list's lock, the same lock getAddedFragments takes while
			// it copies the list.
			synchronized (((ArrayList)prefsName))
			{
				((ArrayList)prefsName).add(fragment);
			}
			fragment.p = true;
			return;
		} else
		{
			StateErrors.fail(fragment, "Fragment already added: ");
			return;
		}
	}
	
	/**
	 * Builds styled text from the prefsName string. Each attribute in the cipher list adds a span
	 * from its a to its b index. The key slot adds a URL span over the whole text, and the random
	 * slot adds a locale span over the whole text. A null text gives null.
	 */
	public final SpannableString toSpannable()
	{
		if (this.prefsName == null)
		{
			return null;
		}

		SpannableString spannableString = new SpannableString((String) this.prefsName);
		List<io.flutter.view.p_2> stringAttributes = (List<io.flutter.view.p_2>)this.cipher;
		if (stringAttributes != null)
		{
			for (io.flutter.view.p_2 attribute : stringAttributes)
			{
				// u0_2.b maps the attribute's c field to a case. Case 0 marks the range to be read
				// verbatim, and case 1 applies the language tag held in the n_2's d field. Other
				// cases add nothing. Example: text "hello" with a=1 and b=3 styles "el".
				switch (u0_2.b(attribute.c))
				{
					case 0:
					{
						TtsSpan ttsSpan = new TtsSpan.Builder<>(TtsSpan.TYPE_VERBATIM).build();
						spannableString.setSpan(ttsSpan, attribute.a, attribute.b, 0);
						break;
					}

					case 1:
					{
						io.flutter.view.n_2 nAttribute = (io.flutter.view.n_2) attribute;
						Locale locale = Locale.forLanguageTag(nAttribute.d);
						spannableString.setSpan(new LocaleSpan(locale), attribute.a, attribute.b, 0);
						break;
					}

					default:
						break;
				}
			}
		}
		// An empty URL or language string is skipped like a null one.
		String string = (String) this.key;
		if (string != null && !string.isEmpty())
		{
			URLSpan urlSpan = new URLSpan(string);
			spannableString.setSpan(urlSpan, 0, ((String) this.prefsName).length(), 0);
		}
		string = (String) this.random;
		if (string != null && !string.isEmpty())
		{
			Locale locale = Locale.forLanguageTag(string);
			LocaleSpan localeSpan = new LocaleSpan(locale);
			spannableString.setSpan(localeSpan, 0, ((String) this.prefsName).length(), 0);
		}
		return spannableString;
	}

	/**
	 * Resolves all four sources on every call, so each call builds a new variant-10 instance.
	 */
	@Override
	public final Object get()
	{
		return new SecureStorageCipher((Executor)((InstanceSource)this.prefsName).get(),
				(p3.f_2)((InstanceSource)this.cipher).get(),
				(InstanceFactory)((InstanceFactory)this.random).get(),
				(p3.f_2)((InstanceSource)this.key).get(),
				10);
	}

	/**
	 * Checks run in this order: parameters, both key materials, AES size, HMAC size,
	 * ID-requirement consistency, then variant. The first failure goes to a0.f0_2.j and the method
	 * returns null. Example: parameters with an AES key size of 16 need 16 AES key bytes.
	 */
	public final AesCtrHmacAeadKey buildAesCtrHmacAeadKey()
	{
		if ((AesCtrHmacAeadParameters)this.prefsName != null)
		{
			SecretBytes aesKeyBytes = (SecretBytes)this.cipher;
			if (aesKeyBytes != null)
			{
				SecretBytes hmacKeyBytes = (SecretBytes)this.random;
				if (hmacKeyBytes != null)
				{
					if (((AesCtrHmacAeadParameters)this.prefsName).getAesKeySizeBytes() == aesKeyBytes.size())
					{
						if (((AesCtrHmacAeadParameters)this.prefsName).getHmacKeySizeBytes() != hmacKeyBytes.size())
						{
							a0.f0_2.j("HMAC key size mismatch");
							return null;
						}
					} else
					{
						a0.f0_2.j("AES key size mismatch");
						return null;
					}
					// The ID is needed exactly when the parameters declare an ID requirement; the
					// next check rejects the reverse case.
					if (((AesCtrHmacAeadParameters)this.prefsName).hasIdRequirement() && (Integer)this.key == null)
					{
						a0.f0_2.j("Cannot create key without ID requirement with parameters with ID requirement");
						return null;
					}
					if (!((AesCtrHmacAeadParameters)this.prefsName).hasIdRequirement() && (Integer)this.key != null)
					{
						a0.f0_2.j("Cannot create key with ID requirement with parameters without ID requirement");
						return null;
					}
					AeadVariant variant = ((AesCtrHmacAeadParameters)this.prefsName).getVariant();
					Bytes outputPrefix;
					// The variant decides the output prefix. NO_PREFIX adds no bytes, while
					// CRUNCHY and TINK each build a 5-byte prefix from the ID, differing in the
					// first byte. For TINK, ID 5 gives 01 00 00 00 05.
					if (variant == AeadVariant.NO_PREFIX)
					{
						outputPrefix = OutputPrefixUtil.EMPTY_PREFIX;
					} else if (variant == AeadVariant.CRUNCHY)
					{
						outputPrefix = OutputPrefixUtil.getLegacyOutputPrefix((Integer)this.key);
					} else if (variant == AeadVariant.TINK)
					{
						outputPrefix = OutputPrefixUtil.getTinkOutputPrefix((Integer)this.key);
					} else
					{
						a0.f0_2.n(((AesCtrHmacAeadParameters)this.prefsName).getVariant(), "Unknown AesCtrHmacAeadParameters.Variant: ");
						return null;
					}
					return new AesCtrHmacAeadKey((AesCtrHmacAeadParameters)this.prefsName, (SecretBytes)this.cipher, (SecretBytes)this.random, outputPrefix, (Integer)this.key);
				}
			}
			a0.f0_2.j("Cannot build without key material");
			return null;
		}
		a0.f0_2.j("Cannot build without parameters");
		return null;
	}

	/**
	 * Checks key size, IV size, variant, then tag size. The first one missing is passed to
	 * a0.f0_2.j and the method returns null. The constructor takes key size, IV size, tag size and
	 * variant, in that order.
	 */
	public final AesEaxParameters buildAesEaxParameters()
	{
		if ((Integer)this.prefsName != null)
		{
			if ((Integer)this.cipher != null)
			{
				if ((AeadVariant)this.key != null)
				{
					if ((Integer)this.random != null)
					{
						return new AesEaxParameters((Integer)this.prefsName, (Integer)this.cipher, (Integer)this.random, (AeadVariant)this.key);
					}
					a0.f0_2.j("Tag size is not set");
					return null;
				}
				a0.f0_2.j("Variant is not set");
				return null;
			}
			a0.f0_2.j("IV size is not set");
			return null;
		}
		a0.f0_2.j("Key size is not set");
		return null;
	}

	/**
	 * The fields are the same as in buildAesEaxParameters but are checked in a different order, so the
	 * message names the first missing field in this order.
	 */
	public final AesGcmParameters buildAesGcmParameters()
	{
		if ((Integer)this.prefsName != null)
		{
			if ((AeadVariant)this.key != null)
			{
				if ((Integer)this.cipher != null)
				{
					if ((Integer)this.random != null)
					{
						return new AesGcmParameters((Integer)this.prefsName, (Integer)this.cipher, (Integer)this.random, (AeadVariant)this.key);
					}
					a0.f0_2.j("Tag size is not set");
					return null;
				}
				a0.f0_2.j("IV size is not set");
				return null;
			}
			a0.f0_2.j("Variant is not set");
			return null;
		}
		a0.f0_2.j("Key size is not set");
		return null;
	}

	/**
	 * Missing fields are checked in the order key size, tag size, hash type, variant, and each one
	 * returns null after a0.f0_2.j. Out-of-range sizes throw instead.
	 */
	public final HmacParameters buildHmacParameters() throws GeneralSecurityException
	{
		if ((Integer)this.prefsName != null)
		{
			if ((Integer)this.cipher != null)
			{
				if ((HashType)this.random != null)
				{
					if ((Variant)this.key != null)
					{
						// The key must be at least 16 bytes, and the tag must be at least 10 bytes
						// and no longer than the digest. Example: SHA256 accepts tags of 10 to 32
						// bytes, while 33 throws.
						if (((Integer)this.prefsName).intValue() < 16)
						{
							throw new InvalidAlgorithmParameterException(String.format("Invalid key size in bytes %d; must be at least 16 bytes", (Integer)this.prefsName));
						}
						int tagSize = (Integer)this.cipher;
						HashType hashType = (HashType)this.random;
						if (tagSize < 10)
						{
							throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; must be at least 10 bytes", new Object[] {tagSize}));
						} else
						{
							// Each maximum is the output length of that hash: 20, 28, 32, 48 and
							// 64 bytes.
							if (hashType == HashType.SHA1)
							{
								if (tagSize > 20)
								{
									throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 20 bytes for SHA1", new Object[] {tagSize}));
								}
							} else if (hashType == HashType.SHA224)
							{
								if (tagSize > 28)
								{
									throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 28 bytes for SHA224", new Object[] {tagSize}));
								}
							} else if (hashType == HashType.SHA256)
							{
								if (tagSize > 32)
								{
									throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 32 bytes for SHA256", new Object[] {tagSize}));
								}
							} else if (hashType == HashType.SHA384)
							{
								if (tagSize > 48)
								{
									throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 48 bytes for SHA384", new Object[] {tagSize}));
								}
							} else if (hashType == HashType.SHA512)
							{
								if (tagSize > 64)
								{
									throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 64 bytes for SHA512", new Object[] {tagSize}));
								}
							} else
							{
								a0.f0_2.j("unknown hash type; must be SHA256, SHA384 or SHA512");
								return null;
							}
							// The constructor takes key size, tag size, variant, then hash type.
							return new HmacParameters((Integer)this.prefsName, (Integer)this.cipher, (Variant)this.key, (HashType)this.random);
						}
					}
					a0.f0_2.j("variant is not set");
					return null;
				}
				a0.f0_2.j("hash type is not set");
				return null;
			}
			a0.f0_2.j("tag size is not set");
			return null;
		}
		a0.f0_2.j("key size is not set");
		return null;
	}

	/**
	 * Returns null both when the name was never added and when removeActiveFragment has left a
	 * null entry for it.
	 */
	public final t0.s_2 findActiveFragment(String who)
	{
		o0 fs = (o0)((HashMap)this.cipher).get(who);
		if (fs != null) {
			return fs.c;
		} else {
			return null;
		}
	}

	/**
	 * Each active fragment is checked against the tag through its j field; if it does not match,
	 * its child manager in z.c is searched recursively. The first hit in HashMap iteration order
	 * is returned, or null if there is none.
	 */
	public final t0.s_2 findFragmentByTag(String tag)
	{
		for (o0 fs : ((HashMap<String, o0>)this.cipher).values())
		{
			if (fs != null)
			{
				t0.s_2 f = fs.c;
				if (!tag.equals(f.j)) {
					f = f.z.c.findFragmentByTag(tag);
				}

				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/**
	 * Leaves out null entries left by removeActiveFragment.
	 */
	public final ArrayList getActiveFragmentStates()
	{
		ArrayList active = new ArrayList();

		for (o0 fs : ((HashMap<String, o0>)this.cipher).values())
		{
			if (fs != null)
			{
				active.add(fs);
			}
		}

		return active;
	}

	/**
	 * Unlike getActiveFragmentStates, this keeps a null for each cleared entry, so the list size
	 * equals the map size.
	 */
	public final ArrayList getActiveFragments()
	{
		ArrayList active = new ArrayList();

		for (o0 fs : ((HashMap<String, o0>)this.cipher).values())
		{
			if (fs != null)
			{
				active.add(fs.c);
			}
			else
			{
				active.add(null);
			}
		}

		return active;
	}

	/**
	 * An empty list gives the shared immutable empty list. Otherwise the caller gets a copy, so it
	 * can iterate while other threads add.
	 */
	public final List getAddedFragments()
	{
		if (((ArrayList)prefsName).isEmpty()) {
			return Collections.EMPTY_LIST;
		} else
		{
			synchronized(((ArrayList)prefsName))
			{
				return new ArrayList(((ArrayList)prefsName));
			}
		}
	}

	/**
	 * Returns the model stored under str if modelClass.d accepts it; otherwise it creates one
	 * through the factory and stores it. The whole method runs under the lock held in the key
	 * slot, so two threads asking for the same key cannot both create a model.
	 */
	public final androidx.lifecycle.u0_2 getViewModel(s8.d_2 modelClass, String str)
	{
		androidx.lifecycle.u0_2 vm;
		synchronized ((z2.e_2)this.key)
		{
			x0_2 viewModelStore = (x0_2)this.prefsName;
			viewModelStore.getClass();
			vm = (androidx.lifecycle.u0_2) viewModelStore.a.get(str);

			// When the factory is an s0_2 with a non-null i field, the reused model is passed to
			// androidx.lifecycle.o0.a together with the factory's i and j fields.
			if (modelClass.d(vm)) {
				w0_2 factory = (w0_2)this.cipher;
				if (factory instanceof s0_2) {
					s0_2 savedStateHandle = (s0_2)factory;
					vm.getClass();
					androidx.lifecycle.o_2 lifecycle = savedStateHandle.i;
					if (lifecycle != null) {
						KeyValueStore savedStateRegistry = savedStateHandle.j;
						savedStateRegistry.getClass();
						androidx.lifecycle.o0.a(vm, savedStateRegistry, lifecycle);
					}
				}
				vm.getClass();
			} else {
				// The extras copy the defaults and add str under androidx.lifecycle.o0.d, so the
				// factory can see which key it is creating for.
				w0.c_2 extras = new w0.c_2((w0.b_2)this.random);
				z2.e_2 key = androidx.lifecycle.o0.d;
				extras.a.put(key, str);

				w0_2 factory = (w0_2)this.cipher;
				// A factory whose class lacks a newer method throws AbstractMethodError, so the
				// call falls back first to e and then to a.
				try {
					vm = factory.d(modelClass, extras);
				} catch (AbstractMethodError notImplemented) {
					try {
						vm = factory.e(j8.b_2.C(modelClass), extras);
					} catch (AbstractMethodError legacyNotImplemented) {
						vm = factory.a(j8.b_2.C(modelClass));
					}
				}

				viewModelStore = (x0_2)this.prefsName;
				viewModelStore.getClass();
				vm.getClass();
				// If a model was already stored under str, that model's a() is called once the new
				// one replaces it.
				androidx.lifecycle.u0_2 oldViewModel = (androidx.lifecycle.u0_2)viewModelStore.a.put(str, vm);
				if (oldViewModel != null) {
					oldViewModel.a();
				}
			}

			return vm;
		}
	}

	/**
	 * The g6.f_2 cast only makes sure the slot holds that type; the path itself comes from the
	 * app-private "lib" directory.
	 */
	public final File getNativeLibraryFile(Context ctx)
	{
		((g6.f_2)this.cipher).getClass();
		File nativeLibsDirectory = ctx.getDir("lib", Context.MODE_PRIVATE);
		// mapLibraryName turns "flutter" into the platform's file name, for example libflutter.so
		// on Android.
		String name = System.mapLibraryName("flutter");
		return new File(nativeLibsDirectory, name);
	}

	/**
	 * The first result is cached in the random slot for the life of the instance, so a permission
	 * granted later is not seen. A missing permission is logged at debug level on every call.
	 */
	public final boolean checkNetworkStatePermission(Context ctx)
	{
		if (this.random == null) {
			this.random = ctx.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED;
		}
		if (!((Boolean)random).booleanValue() && Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
			Log.d("FirebaseMessaging", "Missing Permission: android.permission.ACCESS_NETWORK_STATE this should normally be included by the manifest merger, but may needed to be manually added to your manifest");
		}

		return ((Boolean)random).booleanValue();
	}

	/**
	 * Same caching as checkNetworkStatePermission, but the result is kept in the cipher slot.
	 */
	public final boolean checkWakeLockPermission(Context ctx)
	{
		if (this.cipher == null) {
			this.cipher = ctx.checkCallingOrSelfPermission("android.permission.WAKE_LOCK") == PackageManager.PERMISSION_GRANTED;
		}
		if (!((Boolean)cipher).booleanValue() && Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
			Log.d("FirebaseMessaging", "Missing Permission: android.permission.WAKE_LOCK this should normally be included by the manifest merger, but may needed to be manually added to your manifest");
		}

		return ((Boolean)cipher).booleanValue();
	}

	/**
	 * The Locale.US format keeps numbers in ASCII digits on any device locale. The message is
	 * always formatted, but it is passed to FlutterJNI.a only when the key slot is set.
	 */
	public final void logFormatted(String pattern, Object... args)
	{
		String message = String.format(Locale.US, pattern, args);
		if ((j.c0_2)this.key != null) {
			FlutterJNI.a(message);
		}
	}

	public final void addActiveFragment(o0 fs)
	{
		t0.s_2 f = fs.c;
		String who = f.j;
		// An existing non-null entry stays in place and the call does nothing, while a null entry
		// left by removeActiveFragment is replaced.
		if (((HashMap)this.cipher).get(who) != null) {
			return;
		}

		((HashMap)this.cipher).put(f.j, fs);
		if (FragmentManager.isLoggingEnabled(Log.VERBOSE)) {
			Log.v("FragmentManager", "Added fragment to active set " + f);
		}
	}

	public final void removeActiveFragment(o0 fs)
	{
		t0.s_2 f = fs.c;
		// When the fragment's G flag is set, it is also passed to the l0_2 in the key slot.
		if (f.G) {
			((l0_2)(this.key)).f(f);
		}

		// The entry is cleared only if it still holds this exact state object. It is set to null
		// rather than removed, so the name stays in the map.
		if (((HashMap)this.cipher).get(f.j) == fs && ((HashMap)this.cipher).put(f.j, null) != null && FragmentManager.isLoggingEnabled(Log.VERBOSE)) {
			Log.v("FragmentManager", "Removed fragment from active set " + f);
		}
	}

	/**
	 * Parsers are keyed by the c0_2 class together with the factory's a field, and the first
	 * registration wins. Registering a parser again is allowed only if both equals checks pass;
	 * otherwise the key goes to a0.f0_2.p.
	 */
	public final void registerKeyParser(n5.b_2 factory) throws GeneralSecurityException {
		factory.getClass();
		Class<n5.c0_2> resultingKeyClass = n5.c0_2.class;
		n5.g0_2 wrapper = new n5.g0_2(resultingKeyClass, factory.a);
		HashMap<n5.g0_2, n5.b_2> map = (HashMap<n5.g0_2, n5.b_2>)this.cipher;
		n5.b_2 firstParser;
		if (map.containsKey(wrapper)) {
			firstParser = map.get(wrapper);
			// equals is checked in both directions, so an asymmetric equals still counts as a
			// conflict.
			if (!firstParser.equals(factory) || !factory.equals(firstParser)) {
				a0.f0_2.p(wrapper, "Attempt to register non-equal parser for already existing object of type: ");
			}
		} else {
			map.put(wrapper, factory);
		}
	}

	/**
	 * Works like registerKeyParser, but uses the key map and the KeyValueStore class.
	 */
	public final void registerKeySerializer(n5.q_2 factory) throws GeneralSecurityException {
		factory.getClass();
		Class<KeyValueStore> resultingKeyClass = KeyValueStore.class;
		n5.g0_2 wrapper = new n5.g0_2(resultingKeyClass, factory.a);
		HashMap<n5.g0_2, n5.q_2> map = (HashMap<n5.g0_2, n5.q_2>)this.key;
		n5.q_2 firstParser;
		if (map.containsKey(wrapper)) {
			firstParser = map.get(wrapper);
			if (!firstParser.equals(factory) || !factory.equals(firstParser)) {
				a0.f0_2.p(wrapper, "Attempt to register non-equal parser for already existing object of type: ");
			}
		} else {
			map.put(wrapper, factory);
		}
	}
}
